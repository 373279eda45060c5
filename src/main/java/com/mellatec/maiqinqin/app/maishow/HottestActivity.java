/*
 * Screen with four ranking tabs kept in step with a ViewPager that holds one HottestFragment
 * subclass per tab. Tabs and fragments are added in the same order, so a tab index and a page
 * index are used interchangeably. Swiping calls onPageSelected, which switches the tab; tapping a
 * tab calls onTabChanged, which moves the pager.
 */
package com.mellatec.maiqinqin.app.maishow;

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

/**
 * Hottest for mai show
 * 
 */
public class HottestActivity extends StickActionBarActivity implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

	private TabHost tabHost;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("最热MV");
		setRightButtonVisible(false);
		setActionBarShadowVisible(false);
		setContentView(R.layout.friend_layout);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must run before addTab because this TabHost is taken from the layout with
		// findViewById rather than provided by a TabActivity.
		tabHost.setup();
		tabHost.setOnTabChangedListener(this);

		// Day tab.
		View dayTabView = LayoutInflater.from(this).inflate(R.layout.main_tab, null, false);
		((TextView) dayTabView.findViewById(R.id.main_tab_title)).setText("日榜");
		dayTabView.findViewById(R.id.main_tab_bubble).setVisibility(View.GONE);
		// Each tab needs a content factory to be added; the fragments themselves live in the
		// ViewPager below.
		tabHost.addTab(tabHost.newTabSpec("day").setIndicator(dayTabView).setContent(new TabContentFactory(this)));

		// Week tab.
		View userTabView = LayoutInflater.from(this).inflate(R.layout.main_tab, null, false);
		((TextView) userTabView.findViewById(R.id.main_tab_title)).setText("周榜");
		userTabView.findViewById(R.id.main_tab_bubble).setVisibility(View.GONE);
		tabHost.addTab(tabHost.newTabSpec("week").setIndicator(userTabView).setContent(new TabContentFactory(this)));

		// Month Tab
		View monthTabView = LayoutInflater.from(this).inflate(R.layout.main_tab, null, false);
		((TextView) monthTabView.findViewById(R.id.main_tab_title)).setText("月榜");
		monthTabView.findViewById(R.id.main_tab_bubble).setVisibility(View.GONE);
		tabHost.addTab(tabHost.newTabSpec("month").setIndicator(monthTabView).setContent(new TabContentFactory(this)));

		// ALL Tab
		View allTabView = LayoutInflater.from(this).inflate(R.layout.main_tab, null, false);
		((TextView) allTabView.findViewById(R.id.main_tab_title)).setText("超级榜");
		allTabView.findViewById(R.id.main_tab_bubble).setVisibility(View.GONE);
		tabHost.addTab(tabHost.newTabSpec("all").setIndicator(allTabView).setContent(new TabContentFactory(this)));

		viewPager = (ViewPager) findViewById(R.id.friend_content_pager);
		viewPager.setOnPageChangeListener(this);
		// Order must match the tabs above: index 0 is the day tab and index 3 is the all tab.
		Fragment[] fragments = new Fragment[] { new DayHottestFragment(), new WeekHottestFragment(),
				new MonthHottestFragment(), new AllHottestFragment() };
		viewPager.setAdapter(new SimpleFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		viewPager.setCurrentItem(0);
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {
	}

	@Override
	public void onPageSelected(int i) {

		// Change the tab first.
		TabWidget tabWidget = tabHost.getTabWidget();
		// Blocking descendant focus while switching the tab stops the tab widget from taking focus
		// during a swipe; the previous setting is restored right after.
		int oldFocusability = tabWidget.getDescendantFocusability();
		tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		// This also fires onTabChanged, which sets the pager to the page it is already on.
		tabHost.setCurrentTab(i);
		tabWidget.setDescendantFocusability(oldFocusability);
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	@Override
	public void onTabChanged(String s) {

		// Works only because the tab at index n was added in the same position as fragment n.
		final int n = tabHost.getCurrentTab();
		if (viewPager != null) {
			viewPager.setCurrentItem(n);
		}
	}
}
