/*
 * Shows a user's following and follower lists, plus a private message list, as tabs backed by a
 * `ViewPager`. The `TabHost` and the pager are kept in step in both directions: `onTabChanged`
 * moves the pager, and `onPageSelected` moves the tab. `onCreate` and every new intent go through
 * `onNewIntent`, which reads the "userid" and "tab_index" extras and rebuilds all tabs and
 * fragments in `initTabs`. There are three tabs only when the logged-in user is viewing their own
 * lists, otherwise two. Selecting a page reloads its fragment from offset 0 and hides that tab's
 * count bubble.
 */
package com.mellatec.maiqinqin.app.friends;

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

import com.mellatec.maiqinqin.MaiqinqinApplication;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.component.TabContentFactory;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.common.fragment.SimpleFragmentPagerAdapter;

import app.input.UserSession;

public class FriendActivity extends StickActionBarActivity implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

    public static final int TAB_FOLLOWING = 0;
    public static final int TAB_FOLLOWER = 1;
    public static final int TAB_MESSAGE = 2;

    private TabHost tabHost;
    private ViewPager viewPager;
    private TextView followerBubble;
    private TextView messageBubble;

    private String userId;
    private int tabIndex;

    private FollowingListFragment followingFragment;
    private FollowerListFragment followerFragment;
    private MessageListFragment messageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("好友列表");
        showLeftButton(false);
        setRightButtonVisible(false);
        setContentView(R.layout.friend_layout);
        // The content view must already be set, because `initTabs` finds the tab host and pager in
        // it. Routing through `onNewIntent` gives first launch and later intents the same setup
        // path.
        onNewIntent(getIntent());
    }

    private void initTabs() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        // `initTabs` runs on every new intent, so old tabs are removed first; without this, each
        // intent would append another set of tabs.
        tabHost.clearAllTabs();

        // the follower and message tabs are personal only when viewing one's own lists
        boolean showMessages = UserSession.getInstance().isLoggedIn() &&
                UserSession.getInstance().getUserInfo().getUserId().equals(userId);

        View titleView = null;
        // following
        titleView = LayoutInflater.from(this).inflate(R.layout.main_tab, null, false);
        ((TextView) titleView.findViewById(R.id.main_tab_title)).setText(showMessages ? "我的关注" : "关注");
        titleView.findViewById(R.id.main_tab_bubble).setVisibility(View.GONE);
        tabHost.addTab(tabHost.newTabSpec("following")
                .setIndicator(titleView)
                .setContent(new TabContentFactory(this)));

        if (showMessages) {
            // follower
            titleView = LayoutInflater.from(this).inflate(R.layout.main_tab, null, false);
            ((TextView) titleView.findViewById(R.id.main_tab_title)).setText("我的粉丝");
            followerBubble = (TextView) titleView.findViewById(R.id.main_tab_bubble);
            // The bubble appears only for a positive count: a `sessionCount` of 3 shows "3", while
            // 0 hides it.
            followerBubble.setVisibility(MaiqinqinApplication.sessionCount > 0 ? View.VISIBLE : View.GONE);
            followerBubble.setText(MaiqinqinApplication.sessionCount+"");
            tabHost.addTab(tabHost.newTabSpec("follower")
                    .setIndicator(titleView)
                    .setContent(new TabContentFactory(this)));

            // message
            titleView = LayoutInflater.from(this).inflate(R.layout.main_tab, null, false);
            ((TextView) titleView.findViewById(R.id.main_tab_title)).setText("我的私信");
            messageBubble = (TextView) titleView.findViewById(R.id.main_tab_bubble);
            messageBubble.setVisibility(MaiqinqinApplication.startCount > 0 ? View.VISIBLE : View.GONE);
            messageBubble.setText(MaiqinqinApplication.startCount+"");
            tabHost.addTab(tabHost.newTabSpec("message")
                    .setIndicator(titleView)
                    .setContent(new TabContentFactory(this)));
        } else {
            // follower
            titleView = LayoutInflater.from(this).inflate(R.layout.main_tab, null, false);
            ((TextView) titleView.findViewById(R.id.main_tab_title)).setText("粉丝");
            followerBubble = (TextView) titleView.findViewById(R.id.main_tab_bubble);
            followerBubble.setVisibility(View.GONE);
            tabHost.addTab(tabHost.newTabSpec("follower")
                    .setIndicator(titleView)
                    .setContent(new TabContentFactory(this)));
        }
        tabHost.setOnTabChangedListener(this);

        viewPager = (ViewPager) findViewById(R.id.friend_content_pager);
        // A limit of 2 keeps every page of the three-page layout attached to the pager, so
        // switching tabs does not recreate list fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);

        Bundle args = new Bundle();
        args.putString("userid", userId);
        // All three fragments receive the same `args` bundle, so each one loads lists for this
        // `userId`.
        followingFragment = (FollowingListFragment) Fragment.instantiate(
                this, FollowingListFragment.class.getName(), args);
        followerFragment = (FollowerListFragment) Fragment.instantiate(
                this, FollowerListFragment.class.getName(), args);
        messageFragment = (MessageListFragment) Fragment.instantiate(
                this, MessageListFragment.class.getName(), args);
        // Array order must match the tab order and the `TAB_*` constants, because page positions
        // and tab indexes are used interchangeably in `onPageSelected` and `onTabChanged`.
        Fragment[] fragments = showMessages ?
                new Fragment[]{followingFragment, followerFragment, messageFragment} :
                new Fragment[]{followingFragment, followerFragment}
                ;
        viewPager.setAdapter(new SimpleFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // Opens the page named by the "tab_index" extra, which defaults to `TAB_FOLLOWING`.
        viewPager.setCurrentItem(tabIndex);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent keeps the previous `userId` and `tabIndex`, but the tabs are still
        // rebuilt.
        if (intent != null) {
            userId = intent.getStringExtra("userid");
            tabIndex = intent.getIntExtra("tab_index", TAB_FOLLOWING);
        }
        initTabs();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // `Runtime.gc()` only suggests a collection; the runtime may ignore it.
        Runtime.getRuntime().gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The adapter has only two pages in the two-tab layout, so `TAB_MESSAGE` is reached only
        // in the three-tab layout, where `messageBubble` was assigned.
        switch (position) {
            case TAB_MESSAGE:
                // A fragment already loading is not asked again, but its bubble is still hidden
                // because the user has now seen the tab.
                if(!messageFragment.isLoading()){
                    messageFragment.setOffsetId(0);
                    messageFragment.requestFriends(0);
                }
                messageBubble.setVisibility(View.GONE);
                break;
            case TAB_FOLLOWER:
                if(!followerFragment.isLoading()){
                    followerFragment.setOffsetId(0);
                    followerFragment.requestFriends(0);
                }
                followerBubble.setVisibility(View.GONE);
                break;
            case TAB_FOLLOWING:
            default:
                if(!followingFragment.isLoading()){
                    followingFragment.setOffsetId(0);
                    followingFragment.requestFriends(0);
                }
                break;
        }

        tabIndex = position;
        // keep the tab widget from taking focus while the current tab is switched
        TabWidget tabWidget = tabHost.getTabWidget();
        // The current focusability is saved in `desP` and restored right after, so the block
        // applies only while `setCurrentTab` runs.
        int desP = tabWidget.getDescendantFocusability();
        tabWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // This fires `onTabChanged`, which sets the pager to the same position it already shows.
        tabHost.setCurrentTab(position);
        tabWidget.setDescendantFocusability(desP);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabChanged(String tabId) {
        int position = tabHost.getCurrentTab();
        // `viewPager` is null until `initTabs` assigns it after the listener is registered, so an
        // early tab change only updates the tab host.
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }


}
