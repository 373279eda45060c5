/*
 * Robolectric tests for the friend screens: the following and follower lists of FriendActivity,
 * and the messages list, new-item marks and login prompt on the main screen's friends tab. Each
 * test starts with user 10000001 set as the session user. It then clicks through the views and
 * polls with until() while the list loads in the background. When the expected texts appear, it
 * checks the requests BackendServer recorded and the intents that were started. The helpers page,
 * friendsPage and row reach into ViewPager pages and ListView rows. Because texts collects only
 * shown TextView strings, a check on its result also proves the text is visible.
 */
package com.mellatec.maiqinqin.app.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.MainActivity;
import com.mellatec.maiqinqin.app.chat.PrivateMessageActivity;
import com.mellatec.maiqinqin.app.show.KTVRoomActivity;
import com.mellatec.maiqinqin.app.user.LoginActivity;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.common.fragment.SimpleFragmentPagerAdapter;
import com.mellatec.maiqinqin.core.api.data.KTVInfo;
import com.mellatec.maiqinqin.core.api.data.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.input.UserSession;
import backend.BackendServer;
import prefs.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class FriendListsTest {

    /**
     * Runs before each test. It starts and resets the backend, then makes 10000001 the session
     * user, which every request check below expects as the logged-in id.
     */
    @Before
    public void start() throws Exception {
        BackendServer.startAsProxy();
        BackendServer.reset();
        UserInfo me = new UserInfo();
        me.setUserId("10000001");
        UserSession.getInstance().setUserInfo(me);
    }

    @Test
    public void followingAndFollowersListTheUsersAndARowOpensTheUserOrTheirRoom() throws Exception {
        // Opens the screen for user 10000001 with the following tab as the first tab shown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendActivity.class)
                .putExtra("userid", "10000001").putExtra("tab_index", FriendActivity.TAB_FOLLOWING);
        FriendActivity activity = Robolectric.buildActivity(FriendActivity.class, intent).setup().get();
        // Page 0 is the following list. Its view is taken once and polled, because the rows only
        // appear after the asynchronous load.
        View following = page(activity, 0);
        until(() -> texts(following).contains("互相关注"));
        // focuslist with type 1 asks for the users being followed. The followers tab below sends
        // type 2 to the same endpoint.
        assertEquals("1", BackendServer.getLastRequest("focuslist").getParam("type"));
        assertEquals("10000001", BackendServer.getLastRequest("focuslist").getParam("userid"));
        List<String> shown = texts(following);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(
                "大伟", "欢唱KTV王府井店", "周末一起来唱歌", "互相关注", "晓晓", "这个人很懒，什么也没留下", "已关注")));

        // Header rows come before data rows in the list positions, so the second data row is at
        // header count plus 1.
        ListView list = following.findViewById(R.id.friend_listview);
        int second = list.getHeaderViewsCount() + 1;
        // A click on the row itself opens that user's profile. The shop view inside the first row
        // opens the room instead.
        list.performItemClick(row(list, 1), second, list.getItemIdAtPosition(second));
        // getNextStartedActivity takes the next intent from the shadow's queue, so the later call
        // at the room step sees only the room start.
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("10000006", user.getStringExtra("userid"));
        row(list, 0).findViewById(R.id.friend_shop).performClick();
        Intent room = shadowOf(activity).getNextStartedActivity();
        assertEquals(KTVRoomActivity.class.getName(), room.getComponent().getClassName());
        // The room travels as a serializable KTVInfo extra and is read back to check its id.
        assertEquals(11, ((KTVInfo) room.getSerializableExtra("ktv_info")).getId());

        // the followers: seen now, so the time of the newest is kept for the new-follower mark
        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        // Clicking the tab view switches tabs the way a tap does, and page 1 then loads the
        // followers.
        tabs.getTabWidget().getChildTabViewAt(FriendActivity.TAB_FOLLOWER).performClick();
        View followers = page(activity, 1);
        until(() -> texts(followers).contains("晓晓"));
        assertEquals("2", BackendServer.getLastRequest("focuslist").getParam("type"));
        // The stored value must equal the newest follower's time from the answer, 1400000500. The
        // 0 passed here is the default if nothing was stored.
        assertEquals(1400000500L, SharedPrefs.getLong("new_follower_time", 0));
    }

    /** The main screen on its friends tab. */
    private MainActivity openFriendsTab() {
        // Index 3 of the main tab widget is the friends tab, as the later tests also rely on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        return main;
    }

    /** The friends tab's index-th list (0 messages, 1 following, 2 followers). */
    private static View friendsPage(MainActivity main, int index) {
        // Takes the page's fragment from the adapter by index and returns its root view, so the
        // tab must already have been opened.
        ViewPager pager = main.findViewById(R.id.friend_content_pager);
        return ((SimpleFragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void messagesListTheConversationsAndARowOpensTheChat() throws Exception {
        MainActivity main = openFriendsTab();
        View messages = friendsPage(main, 0);
        until(() -> texts(messages).contains("麦友阿峰"));
        // The first load of conversations sends offsetid 0.
        assertEquals("0", BackendServer.getLastRequest("getmessage").getParam("offsetid"));
        // a mention shows as the nickname; more than 99 unread as 99+
        assertTrue(texts(messages).containsAll(Arrays.asList(
                "今晚一起唱[face1]", "2", "欢唱KTV王府井店", "阿明", "大伟也来", "99+")));

        ListView list = messages.findViewById(R.id.friend_listview);
        // Without an offset, the first conversation sits exactly at the header count.
        int first = list.getHeaderViewsCount();
        list.performItemClick(row(list, 0), first, list.getItemIdAtPosition(first));
        // A conversation row starts the private chat, passing the partner's user id and nickname
        // as extras.
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivateMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10000002", chat.getStringExtra("userid"));
        assertEquals("麦友阿峰", chat.getStringExtra("nick_name"));
    }

    @Test
    public void theNewMarksShowOnTheOtherTabsGoAtLogoutAndComeBackAfterLogin() throws Exception {
        MainActivity main = openFriendsTab();
        ViewPager mainPager = main.findViewById(R.id.main_content_pager);
        TabHost friendTabs = ((SimpleFragmentPagerAdapter) mainPager.getAdapter()).getItem(3).getView()
                .findViewById(android.R.id.tabhost);
        // Each friend tab view holds its own bubble: tab 0 is messages and tab 2 is followers.
        View messageMark = friendTabs.getTabWidget().getChildTabViewAt(0).findViewById(R.id.main_tab_bubble);
        View followerMark = friendTabs.getTabWidget().getChildTabViewAt(2).findViewById(R.id.main_tab_bubble);
        // newinfo: 3 new followers, 2 new messages; the tab shown has no mark
        until(() -> followerMark.isShown());
        assertEquals("3", ((TextView) followerMark).getText().toString());
        assertEquals(View.GONE, messageMark.getVisibility());
        // Switching to tab 1 takes the messages tab out of view, so its mark with the count 2 now
        // appears.
        friendTabs.getTabWidget().getChildTabViewAt(1).performClick();
        until(() -> messageMark.isShown());
        assertEquals("2", ((TextView) messageMark).getText().toString());
        TabHost mainTabs = main.findViewById(android.R.id.tabhost);
        // main_flag on the main screen's friends tab stays visible after the user moves to main
        // tab 0.
        View friendsMark = mainTabs.getTabWidget().getChildTabViewAt(3).findViewById(R.id.main_flag);
        mainTabs.getTabWidget().getChildTabViewAt(0).performClick();
        assertEquals(View.VISIBLE, friendsMark.getVisibility());

        // The marks are checked right after logout with no waiting, so logout hides all three
        // before it returns.
        UserSession.getInstance().logout();
        assertEquals(View.GONE, messageMark.getVisibility());
        assertEquals(View.GONE, followerMark.getVisibility());
        assertEquals(View.GONE, friendsMark.getVisibility());
        // logged out, the new-data check stops; logging in starts it again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        UserInfo me = new UserInfo();
        me.setUserId("10000001");
        UserSession.getInstance().setUserInfo(me);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        until(() -> friendsMark.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aLoginFromTheFriendsTabsPromptListsThatUsersFollowers() throws Exception {
        // The test starts logged out, so the messages page shows the login prompt instead of
        // conversations.
        UserSession.getInstance().logout();
        MainActivity main = openFriendsTab();
        View messages = friendsPage(main, 0);
        until(() -> texts(messages).contains("没有登录，点击登录..."));
        ((View) messages.findViewById(R.id.load_message).getParent()).performClick();
        // The dialog's left button starts LoginActivity, and Await.logInOn takes that intent
        // through a login.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        LoginActivity login = Await.logInOn(shadowOf(main).getNextStartedActivity());
        until(login::isFinishing);

        ViewPager mainPager = main.findViewById(R.id.main_content_pager);
        ((TabHost) ((SimpleFragmentPagerAdapter) mainPager.getAdapter()).getItem(3).getView()
                .findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        View followers = friendsPage(main, 2);
        until(() -> texts(followers).contains("晓晓"));
        // Every focuslist request, including any sent before the login finished, must name user
        // 10000001.
        for (BackendServer.Request asked : BackendServer.getRequests("focuslist")) {
            assertEquals("10000001", asked.getParam("userid"));
        }
    }

    private static View page(FriendActivity activity, int index) {
        // Same lookup as friendsPage, but on FriendActivity's own pager.
        ViewPager pager = activity.findViewById(R.id.friend_content_pager);
        return ((SimpleFragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** The view of the list's index-th data row. */
    static View row(ListView list, int index) {
        // ListView children hold only the attached rows, starting at the first visible position.
        // For example, one header, first visible 0 and index 1 give child 2. An unattached row
        // gives null.
        return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
    }

    /**
     * Walks the tree depth first and collects the text of every shown TextView. Views inside a
     * hidden parent are not shown either, so they add nothing. A null view gives an empty list.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view != null && view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * Hands the condition to Await.whileClockRuns with 20. It is used after each action whose
     * result arrives asynchronously.
     */
    private static void until(Callable<Boolean> condition) throws Exception {
        Await.whileClockRuns(20, condition);
    }
}
