/*
 * Shows the three rankings (popular, star, richer) as pages of a ViewPager kept in step with a
 * TabHost. Each tab indicator is the main_tab layout with its title set and its bubble hidden.
 * Choosing a tab moves the pager in onTabChanged, and swiping a page moves the tab in
 * onPageSelected, so tab index i must match page index i.
 */
package com.mellatec.maiqinqin.app.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.component.TabContentFactory;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.common.fragment.SimpleFragmentPagerAdapter;

public class RankActivity extends StickActionBarActivity
		implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {
	private static final String TAG = "RankActivity";
	
	/**
	 * Tab and page indices; they follow the order of the addTab calls and of the fragment array.
	 */
	public static final int TAB_POPULAR = 0;
	public static final int TAB_STAR = 1;
	public static final int TAB_RICHER = 2;
	
	private PopularRankFragment popularFragment;
	private StarAllRankFragment starFragment;
	private RicherAllRankFragment richerFragment;
	
	private TabHost tabHost;
	private ViewPager contentPager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLeftButton(false);
		setRightButtonVisible(false);
		setTitle("排行榜");
		
		setContentView(R.layout.rank_layout);
		
        tabHost = (TabHost)findViewById(android.R.id.tabhost);
        // setup() must run before addTab when the TabHost is looked up by id instead of living in
        // a TabActivity.
        tabHost.setup();
        
        // Registered before any tab exists: adding the first tab makes it current and calls
        // onTabChanged while contentPager is still null.
        tabHost.setOnTabChangedListener(this);
        
        View popularIndicatorView = LayoutInflater.from(this).inflate(R.layout.main_tab, null, false);
        ((TextView)(popularIndicatorView.findViewById(R.id.main_tab_title))).setText("人气榜");
        popularIndicatorView.findViewById(R.id.main_tab_bubble).setVisibility(View.GONE);
        tabHost.addTab(tabHost.newTabSpec("popular_tab").setIndicator(popularIndicatorView).setContent(new TabContentFactory(this)));
        

        View starIndicatorView = LayoutInflater.from(this).inflate(R.layout.main_tab, null, false);
        ((TextView)(starIndicatorView.findViewById(R.id.main_tab_title))).setText("魅力榜");
        starIndicatorView.findViewById(R.id.main_tab_bubble).setVisibility(View.GONE);
        tabHost.addTab(tabHost.newTabSpec("star_tab").setIndicator(starIndicatorView).setContent(new TabContentFactory(this)));
        
        View richerIndicatorView = LayoutInflater.from(this).inflate(R.layout.main_tab, null, false);
        ((TextView)(richerIndicatorView.findViewById(R.id.main_tab_title))).setText("富豪榜");
        richerIndicatorView.findViewById(R.id.main_tab_bubble).setVisibility(View.GONE);
        tabHost.addTab(tabHost.newTabSpec("richer_tab").setIndicator(richerIndicatorView).setContent(new TabContentFactory(this)));
        
        contentPager = (ViewPager)findViewById(R.id.rank_content_pager);
        // A limit of 4 covers all three pages, so no fragment's view is torn down when paging away
        // and each keeps its loaded rows.
        contentPager.setOffscreenPageLimit(4);
        contentPager.setOnPageChangeListener(this);
        starFragment = new StarAllRankFragment();
        richerFragment = new RicherAllRankFragment();
        popularFragment = new PopularRankFragment();
        
        // Order must match the tabs added above: popular, star, richer.
        Fragment[] items = {popularFragment, starFragment, richerFragment};
        contentPager.setAdapter(new SimpleFragmentPagerAdapter(getSupportFragmentManager(), items));
        contentPager.setCurrentItem(0);
        // Routes the launch intent through onNewIntent as well, so first start and later
        // deliveries share one path.
        onNewIntent(getIntent());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Opens the screen with no extras; onCreate shows page 0, the popular list.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, RankActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Blocks focus on tab indicators while the tab is switched, then restores the previous
		// setting, so a swipe does not pull focus onto the tab strip.
		TabWidget widget = tabHost.getTabWidget();
		int oldFocusability = widget.getDescendantFocusability();
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onTabChanged(String tabId) {
		// The pager's setCurrentItem calls onPageSelected, which sets the same tab again; TabHost
		// ignores a request for the current tab, so the two listeners do not loop.
		int position = tabHost.getCurrentTab();
        if (contentPager != null) {
        	contentPager.setCurrentItem(position);
        }
	}

}
