/*
 * Robolectric tests of the main screen's fifth tab, which shows the user's profile and a set of
 * entry rows. Each test starts the app with StartExample.launch and switches to the tab with
 * openMineTab. It then waits until the nickname view shows the expected text, clicks views, and
 * checks the intent the activity's shadow recorded. The static helpers launchLoggedIn, openMineTab
 * and text are also called from ProfileDetailTest. Those tests rely on launchLoggedIn leaving the
 * app logged in and on the tab with the profile loaded.
 */
package com.mellatec.maiqinqin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.mellatec.maiqinqin.app.MainActivity;
import com.mellatec.maiqinqin.app.gift.MyGiftActivity;
import com.mellatec.maiqinqin.app.recharge.RechargeActivity;
import com.mellatec.maiqinqin.app.setting.SettingActivity;
import com.mellatec.maiqinqin.app.user.FavoriteMVActivity;
import com.mellatec.maiqinqin.app.user.PhotoListActivity;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.app.user.UserInfoDetailActivity;
import com.mellatec.maiqinqin.app.user.VideoListActivity;
import com.mellatec.maiqinqin.core.api.data.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.input.UserSession;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Runs after every test so that requests recorded and answers set on BackendServer by one test
     * are reset before the next test uses it.
     */
    @After
    public void forgetAnswers() {
        BackendServer.reset();
    }

    /** The main screen as a user who logged in before sees it, on the mine tab with the user's profile. */
    static MainActivity launchLoggedIn() throws Exception {
        // Putting a user with an id and token into the UserSession singleton before launch makes
        // the app start logged in, so the profile request carries userid 10000001 instead of the
        // empty one the logged-out test sees.
        UserInfo user = new UserInfo();
        user.setUserId("10000001");
        user.setToken("token-10000001");
        UserSession.getInstance().setUserInfo(user);
        MainActivity main = StartExample.launch();
        View page = openMineTab(main);
        // The nickname changes from its logged-out text to the loaded name only once the profile
        // answer has been handled, so returning after this wait means the tab shows fetched data.
        StartExample.runUntil(() -> "麦友阿峰".equals(text(page, R.id.profile_nickname)));
        return main;
    }

    static View openMineTab(MainActivity main) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        // getRootView climbs to the top of the window's view tree, so later findViewById calls on
        // the returned view search the whole window, not just the tab page.
        return main.findViewById(R.id.profile_nickname).getRootView();
    }

    static String text(View page, int id) {
        // Fails with a ClassCastException if the id is not a TextView, and with a
        // NullPointerException if no view has that id.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutTheTabOffersLoginAndLoggingInThereShowsTheUser() throws Exception {
        MainActivity main = StartExample.launch();
        View page = openMineTab(main);
        StartExample.runUntil(() -> "登录".equals(text(page, R.id.profile_nickname)));
        // Logged out, the profile request is still sent, but with an empty userid.
        assertEquals("", BackendServer.getLastRequest("profile").getParam("userid"));
        // logged out, the entries ask to log in first; settings open all the same
        page.findViewById(R.id.profile_fav).performClick();
        assertEquals("登录后才能使用本功能，是否登录？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        // Null proves that the favorites click only showed the dialog and started no screen.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        page.findViewById(R.id.profile_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.profile_nickname).performClick();
        // The nickname click starts the login screen, and its intent is handed to Await.logInOn;
        // after that the tab is expected to reload the profile for the new user.
        Await.logInOn(shadowOf(main).getNextStartedActivity());

        StartExample.runUntil(() -> "麦友阿峰".equals(text(page, R.id.profile_nickname)));
        assertEquals("10000001", BackendServer.getLastRequest("profile").getParam("userid"));
        assertEquals("积分:40  麦穗:100", text(page, R.id.profile_money));
        assertEquals("爱唱歌，更爱和朋友一起唱", text(page, R.id.profile_label));
    }

    @Test
    public void eachEntryOfTheTabOpensItsScreenForTheUser() throws Exception {
        MainActivity main = launchLoggedIn();
        View page = main.findViewById(R.id.profile_nickname).getRootView();
        // Each row holds the view to click, the activity class expected, then pairs of extra name
        // and expected value. For example, the gift row checks that userid is "10000001" and
        // tab_index is 0. Numbers are boxed Integers, so an extra stored with another type, such
        // as a long, would not equal them.
        Object[][] entries = {
                {R.id.profile_video, VideoListActivity.class, "userid", "10000001", "nick_name", "麦友阿峰", "action", 0},
                {R.id.profile_pic, PhotoListActivity.class, "userid", "10000001"},
                {R.id.profile_fav, FavoriteMVActivity.class, "userid", "10000001", "nick_name", "麦友阿峰"},
                {R.id.profile_gift, MyGiftActivity.class, "userid", "10000001", "tab_index", 0},
                {R.id.profile_setting, SettingActivity.class},
                {R.id.profile_money, RechargeActivity.class},
                {R.id.visitor2, UserInfoActivity.class, "userid", "10000003"},
                {R.id.profile_avatar, UserInfoDetailActivity.class}};
        // Declared outside the loop so that after the loop it still holds the last row's intent,
        // the one the avatar started.
        Intent intent = null;
        for (Object[] entry : entries) {
            page.findViewById((Integer) entry[0]).performClick();
            // getNextStartedActivity removes the recorded start, so each click's intent is read
            // exactly once and rows can't see an earlier row's intent.
            intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            // Starting at index 2 and stepping by 2 walks the name and value pairs; a row with
            // only two cells checks the class alone.
            for (int i = 2; i < entry.length; i += 2) {
                assertEquals(entry[i + 1], intent.getExtras().get((String) entry[i]));
            }
        }
        // the avatar opens the detail of the user as loaded
        UserInfo shown = (UserInfo) intent.getSerializableExtra("user_info");
        assertEquals("http://img.app.example/avatar/10000001.png", shown.getAvatar());
        assertEquals("爱唱歌，更爱和朋友一起唱", shown.getLabel());
    }
}
