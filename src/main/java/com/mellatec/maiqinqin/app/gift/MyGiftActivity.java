/*
 * Screen with two tabs, for received and for given gifts, each a paged gift list for the user
 * named in the "userid" extra. onCreate sets the layout and then routes the launch intent through
 * onNewIntent, so the first launch and every later intent share one path: read the user and
 * starting tab, then rebuild the tabs and pager. Tab and pager selections mirror each other, and
 * tabIndex follows the page shown.
 */
package com.mellatec.maiqinqin.app.gift;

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

public class MyGiftActivity extends StickActionBarActivity implements ViewPager.OnPageChangeListener,TabHost.OnTabChangeListener {

    private TabHost tabHost;
    private ViewPager viewPager;
    private String userId;
    private int tabIndex;
    private ReceivedMyGiftFragment receivedFragment;
    private GivenMyGiftFragment givenFragment;
    /**
     * These indexes match the tab and page order built in setupTabs; pass one as the "tab_index"
     * extra to choose the starting page.
     */
    public static final int TAB_RECEIVED = 0;
    public static final int TAB_GIVEN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("礼物列表");
        setRightButtonVisible(false);
        showLeftButton(false);
        setContentView(R.layout.mygift_layout);
        // Sends the first intent down the same path as later ones; the content view must be set
        // first because setupTabs looks up the tab host and pager.
        onNewIntent(getIntent());
    }

    private  void setupTabs() {
        tabHost = (TabHost)findViewById(android.R.id.tabhost);
        tabHost.setup();
        // Removes tabs left by an earlier setup, since onNewIntent runs setupTabs again for each
        // new intent.
        tabHost.clearAllTabs();
        View tab = LayoutInflater.from(this).inflate(R.layout.main_tab, null, false);
        ((TextView)tab.findViewById(R.id.main_tab_title)).setText("收到礼物");
        tab.findViewById(R.id.main_tab_bubble).setVisibility(View.GONE);
        tabHost.addTab(tabHost.newTabSpec("received_tab").setIndicator(tab).setContent(new TabContentFactory(this)));
        tab = LayoutInflater.from(this).inflate(R.layout.main_tab, null, false);
        ((TextView)tab.findViewById(R.id.main_tab_title)).setText("送出礼物");
        tab.findViewById(R.id.main_tab_bubble).setVisibility(View.GONE);
        tabHost.addTab(tabHost.newTabSpec("given_tab").setIndicator(tab).setContent(new TabContentFactory(this)));
        tabHost.setOnTabChangedListener(this);
        viewPager = (ViewPager)findViewById(R.id.my_gift_pager);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);
        // Both fragments get the same user id argument, which BaseMyGiftFragment reads in its
        // onCreate.
        Bundle args = new Bundle();
        args.putString("userid", userId);
        receivedFragment = (ReceivedMyGiftFragment)Fragment.instantiate(this, ReceivedMyGiftFragment.class.getName() , args );
        givenFragment = (GivenMyGiftFragment)Fragment.instantiate(this, GivenMyGiftFragment.class.getName() , args );
        Fragment[] fragments = new Fragment[] {
               receivedFragment,
               givenFragment
        };
        // A new adapter over the newly made fragments is set on every setup.
        viewPager.setAdapter(new SimpleFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // Opens the requested tab; when it differs from the current page, the page listener moves
        // the tab to match.
        viewPager.setCurrentItem(tabIndex);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null ) {
            // A missing "userid" extra leaves userId null, which the list fragments turn into an
            // empty string; a missing "tab_index" selects TAB_RECEIVED.
            userId = intent.getStringExtra("userid");
            tabIndex = intent.getIntExtra("tab_index" , TAB_RECEIVED);
        }
        setupTabs();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Records the page in tabIndex, then moves the tab with focus blocked; the onTabChanged that
     * follows sets the pager to the page it already shows.
     */
    @Override
    public void onPageSelected(int position) {
        tabIndex = position;
        TabWidget widget = tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        // keep the tab widget from taking focus while the tab follows the page
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Moves the pager to the tapped tab, whose index is the matching page.
     */
    @Override
    public void onTabChanged(String tabId) {
        int position = tabHost.getCurrentTab();
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
