/*
 * Shows a race's rankings as four tabs (day, week, month, super board) kept in step with a
 * four-page ViewPager of ranking fragments. onCreate builds the tabs and the pager, then passes
 * the launching intent to onNewIntent, which reads the race id and status and installs a fresh set
 * of fragments. Tab changes move the pager through onTabChanged, and page swipes move the tab
 * through onPageSelected. The pager must be assigned before onNewIntent runs, because that method
 * sets the pager's adapter.
 */
package com.mellatec.maiqinqin.app.race;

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

public class RaceRankActivity extends StickActionBarActivity implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener{
	
    /**
     * Each index is both a tab index and a page index, so the tabs must be added in onCreate in
     * this same order (day, week, month, all).
     */
    private static final int TAB_DAY = 0;
    private static final int TAB_WEEK= 1;
    private static final int TAB_MONTH = 2;
    private static final int TAB_ALL = 3;
    private TabHost tabHost;
    private ViewPager viewPager;
    /**
     * Set from the last intent passed to onNewIntent; a missing extra gives 0.
     */
    private int raceId;
    private int raceStatus;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("比赛排名");
		setContentView(R.layout.race_rank_layout);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // TabHost.setup() must run before addTab when the TabHost is found with findViewById
        // rather than hosted by a TabActivity.
        tabHost.setup();
        // The listener is set before any tab is added, and TabHost selects the first added tab
        // through setCurrentTab(0). That fires onTabChanged while viewPager is still null, which
        // is why onTabChanged checks for null.
        tabHost.setOnTabChangedListener(this);
        // Each tab indicator is inflated from the same layout, gets its own title and has its
        // bubble hidden; the four blocks differ only in the title and the tab tag.
        View tabview = LayoutInflater.from(this).inflate(R.layout.main_tab, null, false);
        ((TextView) tabview.findViewById(R.id.main_tab_title)).setText("日榜");
        tabview.findViewById(R.id.main_tab_bubble).setVisibility(View.GONE);
        tabHost.addTab(tabHost.newTabSpec("dayTab").setIndicator(tabview).setContent(new TabContentFactory(this)));
        
        tabview = LayoutInflater.from(this).inflate(R.layout.main_tab, null, false);
        ((TextView) tabview.findViewById(R.id.main_tab_title)).setText("周榜");
        tabview.findViewById(R.id.main_tab_bubble).setVisibility(View.GONE);
        tabHost.addTab(tabHost.newTabSpec("weekTab").setIndicator(tabview).setContent(new TabContentFactory(this)));
        
        tabview = LayoutInflater.from(this).inflate(R.layout.main_tab, null, false);
        ((TextView) tabview.findViewById(R.id.main_tab_title)).setText("月榜");
        tabview.findViewById(R.id.main_tab_bubble).setVisibility(View.GONE);
        tabHost.addTab(tabHost.newTabSpec("monthTab").setIndicator(tabview).setContent(new TabContentFactory(this)));
        
        tabview = LayoutInflater.from(this).inflate(R.layout.main_tab, null, false);
        ((TextView) tabview.findViewById(R.id.main_tab_title)).setText("超级榜");
        tabview.findViewById(R.id.main_tab_bubble).setVisibility(View.GONE);
        tabHost.addTab(tabHost.newTabSpec("allTab").setIndicator(tabview).setContent(new TabContentFactory(this)));
        
        viewPager=(ViewPager)findViewById(R.id.race_rank_content_pager);
        // A limit of 4 with only four pages keeps every page within reach of the current one, so
        // switching tabs never destroys a fragment's view.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setOnPageChangeListener(this);
        
        // First launches and later intents share one path that reads the extras and rebuilds the
        // pages.
        onNewIntent(getIntent());
	}
	
	public static void start(Context context, int raceId, int raceStatus) {
		// The extra keys written here are the ones onNewIntent reads.
		context.startActivity(new Intent(context,RaceRankActivity.class).putExtra("race_id",raceId).putExtra("race_status",raceStatus));
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With a null intent the previous raceId and raceStatus are kept; absent extras fall back
        // to 0.
        if(intent != null) {
      	  raceId = intent.getIntExtra("race_id", 0);
      	  raceStatus = intent.getIntExtra("race_status", 0);
        }
        // All four fragments share one argument bundle; RaceRankFragment.onCreate reads the same
        // two keys from it.
        Bundle b = new Bundle();
        b.putInt("race_id", raceId);
        b.putInt("race_status", raceStatus);
        Fragment[] fragments = new Fragment[4];
        fragments[TAB_DAY] = Fragment.instantiate(this, DayRaceRankFrament.class.getName(), b);
        fragments[TAB_WEEK] = Fragment.instantiate(this, WeekRaceRankFragment.class.getName(), b);
        fragments[TAB_MONTH] = Fragment.instantiate(this, MonthRaceRankFragment.class.getName(), b);
        fragments[TAB_ALL] = Fragment.instantiate(this, AllRaceRankFragment.class.getName(), b);
        // Each call installs a new adapter with new fragment instances, then returns to the day
        // tab.
        viewPager.setAdapter(new SimpleFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(TAB_DAY);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {

    }

    @Override
    public void onPageSelected(int position /* 页编号 */) {
        // Block focus changes of the tabs while syncing the tab to the page
        final TabWidget tabWidget = tabHost.getTabWidget();
        // Focusability is saved, blocked while the tab switches, then restored, so syncing the tab
        // does not move focus onto the tab widget.
        final int tabDescendantFocusability = tabWidget.getDescendantFocusability();
        tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // This triggers onTabChanged, which asks the pager for the page it already shows, so the
        // two listeners do not bounce back and forth.
        tabHost.setCurrentTab(position);
        tabWidget.setDescendantFocusability(tabDescendantFocusability);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabChanged(String id) {
        // The tab index is used directly as the page index, which relies on the matching TAB_*
        // order.
        final int seqId = tabHost.getCurrentTab();
        if (viewPager != null) {
            viewPager.setCurrentItem(seqId);
        }
    }
}
