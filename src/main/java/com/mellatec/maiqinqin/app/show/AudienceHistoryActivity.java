/*
 * Shows a venue's audience history split into two tabs, each backed by a fragment page in a
 * ViewPager. The TabHost and the pager are kept in sync both ways: a tab change moves the pager,
 * and a page selection moves the tab and recolours both tab titles. The ktv_id extra is read
 * before the fragments are built, because both receive it through one shared argument Bundle.
 */
package com.mellatec.maiqinqin.app.show;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.component.TabContentFactory;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.common.fragment.SimpleFragmentPagerAdapter;

public class AudienceHistoryActivity extends StickActionBarActivity implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

	/**
	 * ARGB title colours: the selected tab uses its own colour and the other tab UNSELECTED_COLOR.
	 */
	private static final int FEMALE_COLOR = 0xffea75a9;
	private static final int MALE_SELECTED_COLOR = 0xff4cc1d3;
	private static final int UNSELECTED_COLOR = 0xff777777;
	
	/**
	 * Page and tab positions; they match both the order in which tabs are added and the order of
	 * the fragments array.
	 */
	public static final int FEMALE_INDEX = 0;
	public static final int MALE_INDEX = 1;

	private TabHost tabHost;
	private ViewPager viewPager;

	private int ktvId;
    private TextView maleTitle;
    private TextView femaleTitle;
    private AudienceHistoryMaleFragment maleFragment;
    private AudienceHistoryFemaleFragment femaleFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightButtonVisible(false);
		showLeftButton(false);
		setTitle("历史观众");
		setContentView(R.layout.audience_history_entry_layout);
		// Called directly so ktvId is taken from the launching intent before the argument Bundle
		// is built below; a missing extra yields 0.
		onNewIntent(getIntent());
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabHost.setOnTabChangedListener(this);

		View femaleTabView = LayoutInflater.from(this).inflate(R.layout.audience_history_tab, null, false);
        View femaleBottomLine = femaleTabView.findViewById(R.id.h_bottom_line);
		femaleTitle = (TextView) femaleTabView.findViewById(R.id.h_title);
		ImageView femaleIcon = (ImageView) femaleTabView.findViewById(R.id.h_icon);
        femaleBottomLine.setBackgroundResource(R.drawable.bg_audience_history_bottom_line_female);
		femaleTitle.setText("女");
		femaleTitle.setTextColor(FEMALE_COLOR);
		femaleIcon.setImageResource(R.drawable.icon_audience_history_female);
		tabHost.addTab(tabHost.newTabSpec("female")
				.setIndicator(femaleTabView)
				.setContent(new TabContentFactory(this)));
		
		View maleTabView = LayoutInflater.from(this).inflate(R.layout.audience_history_tab, null, false);
        View maleBottomLine = maleTabView.findViewById(R.id.h_bottom_line);
		maleTitle = (TextView) maleTabView.findViewById(R.id.h_title);
		ImageView maleIcon = (ImageView) maleTabView.findViewById(R.id.h_icon);
        maleBottomLine.setBackgroundResource(R.drawable.bg_audience_history_bottom_line_male);
		maleTitle.setText("男");
		maleTitle.setTextColor(UNSELECTED_COLOR);
		maleIcon.setImageResource(R.drawable.icon_audience_history_male);
		tabHost.addTab(tabHost.newTabSpec("male")
				.setIndicator(maleTabView)
				.setContent(new TabContentFactory(this)));
		
		// viewPager stays null until this line, so tab changes fired while the tabs were being
		// added reach onTabChanged before a pager exists.
		viewPager = (ViewPager) findViewById(R.id.audience_history_pager);
		// With only two pages, a limit of 2 keeps both fragments alive, so neither page is torn
		// down when the user switches tabs.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(this);
		Bundle args = new Bundle();
		// Both fragments receive this same Bundle instance and therefore the same ktv_id.
		args.putInt("ktv_id", ktvId);
		femaleFragment = new AudienceHistoryFemaleFragment();
		femaleFragment.setArguments(args);
		maleFragment = new AudienceHistoryMaleFragment();
		maleFragment.setArguments(args);
		Fragment[] fragments = new Fragment[] { femaleFragment, maleFragment};
		viewPager.setAdapter(new SimpleFragmentPagerAdapter(getSupportFragmentManager(), fragments));
		// Tab 0 matches the initial title colours set above, where the first tab's title is
		// highlighted.
		tabHost.setCurrentTab(0);
	}
	
	/**
	 * Starting the screen through this helper keeps the extra key identical to the one onNewIntent
	 * reads.
	 */
	public static void launch(Context context, int ktvId) {
		context.startActivity(new Intent(context, AudienceHistoryActivity.class)
				.putExtra("ktv_id", ktvId));
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			ktvId = intent.getIntExtra("ktv_id", 0);
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		// Descendant focus on the tab widget is blocked while the tab is switched, so a swipe does
		// not move focus onto a tab view; the previous focus mode is restored right after.
		TabWidget tabWidget = tabHost.getTabWidget();
		int oldFocusability = tabWidget.getDescendantFocusability();
		tabWidget.setDescendantFocusability(TabWidget.FOCUS_BLOCK_DESCENDANTS);
		// This fires onTabChanged, which sets the pager to the position it is already showing.
		tabHost.setCurrentTab(arg0);
		tabWidget.setDescendantFocusability(oldFocusability);
		switch (arg0) {
		case FEMALE_INDEX:
			femaleTitle.setTextColor(AudienceHistoryActivity.FEMALE_COLOR);
			maleTitle.setTextColor(AudienceHistoryActivity.UNSELECTED_COLOR);
			break;
		case MALE_INDEX:
			femaleTitle.setTextColor(AudienceHistoryActivity.UNSELECTED_COLOR);
			maleTitle.setTextColor(AudienceHistoryActivity.MALE_SELECTED_COLOR);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onTabChanged(String tabId) {
		int position = tabHost.getCurrentTab();
		// The null check covers tab changes that happen during addTab in onCreate, before the
		// pager has been looked up.
		if (viewPager != null) {
			viewPager.setCurrentItem(position);
		}
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

}
