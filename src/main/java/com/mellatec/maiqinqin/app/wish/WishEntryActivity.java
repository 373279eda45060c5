/*
 * Hosts the wish screen: a TabHost with throw and catch tabs, kept in step with a ViewPager that
 * shows ThrowWishFragment and CatchWishFragment. Selecting a page moves the tab, and changing the
 * tab moves the pager, so on each switch the two listeners trigger one another once. The
 * action-bar icon opens the introduction screen. Entry goes through startWishEntry, which requires
 * a login.
 */
package com.mellatec.maiqinqin.app.wish;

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

import app.input.UserSession;

public class WishEntryActivity extends StickActionBarActivity implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

    private TabHost tabHost;
    private ViewPager viewPager;
    private ThrowWishFragment throwWishFragment;
    private CatchWishFragment catchWishFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightTextVisible(false);
        setRightIconVisible(true);
        setActionButtonIcon(R.drawable.icon_introduce);
        setTitle("绣球寻缘");
        setContentView(R.layout.wish_entry_layout);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        // The listener is registered before the tabs are added, so onTabChanged can run while
        // viewPager is still null.
        tabHost.setOnTabChangedListener(this);

        View tabItem1 = LayoutInflater.from(this).inflate(R.layout.main_tab, null, false);
        ((TextView) tabItem1.findViewById(R.id.main_tab_title)).setText("抛绣球");
        tabItem1.findViewById(R.id.main_tab_bubble).setVisibility(View.GONE);
        // Each tab indicator is a main_tab view with its bubble hidden; the sync between tabs and
        // pages works on positions, not on these tags.
        TabHost.TabSpec tabSpec1 = tabHost.newTabSpec("throw_wish_tab").setIndicator(tabItem1).setContent(new TabContentFactory(this));
        tabHost.addTab(tabSpec1);

        View tabItem2 = LayoutInflater.from(this).inflate(R.layout.main_tab, null, false);
        ((TextView) tabItem2.findViewById(R.id.main_tab_title)).setText("抢绣球");
        tabItem2.findViewById(R.id.main_tab_bubble).setVisibility(View.GONE);
        tabHost.addTab(tabHost.newTabSpec("catch_wish_tab").setIndicator(tabItem2).setContent(new TabContentFactory(this)));


        viewPager = (ViewPager) findViewById(R.id.wish_pager);
        // A limit of 2 keeps both pages' fragments alive while paging, so the throw form keeps the
        // state the user entered.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);

        throwWishFragment = new ThrowWishFragment();
        catchWishFragment = new CatchWishFragment();
        // Fragment order must match tab order, with position 0 for throw and 1 for catch, because
        // both listeners map one to the other by index.
        Fragment[] fragments = new Fragment[]{throwWishFragment, catchWishFragment};
        viewPager.setAdapter(new SimpleFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
    }

    public static void startWishEntry(Context context) {
        // The activity opens only when the login check passes.
        if (UserSession.getInstance().checkLoginOrPrompt(context)) {
            context.startActivity(new Intent(context, WishEntryActivity.class));
        }
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        startActivity(new Intent(this, WishIntroduceActivity.class));
    }


    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Block focus on the tab widget while syncing the tab so it doesn't steal focus
        TabWidget tabWidget = tabHost.getTabWidget();
        int oldFocusability = tabWidget.getDescendantFocusability();
        tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // setCurrentTab triggers onTabChanged, which asks the pager for the page it already shows.
        tabHost.setCurrentTab(position);
        tabWidget.setDescendantFocusability(oldFocusability);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onTabChanged(String key) {
        int position = tabHost.getCurrentTab();
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }
}
