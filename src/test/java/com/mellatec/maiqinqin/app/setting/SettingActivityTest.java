/*
 * Tests the settings screen reached from the Mine tab. About shows the version; logout, once
 * confirmed, clears the session and switches both the settings entry and the profile nickname to
 * 登录. The update check either toasts that the version is current or offers the new version and
 * opens its first download URL. open, also used by FeedbackActivityTest, clicks a view, checks
 * which activity the click started and builds it from that intent.
 */
package com.mellatec.maiqinqin.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.MainActivity;
import com.mellatec.maiqinqin.app.user.LoginActivity;
import com.mellatec.maiqinqin.common.fragment.SimpleFragmentPagerAdapter;
import com.mellatec.maiqinqin.core.api.data.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.input.UserSession;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void logIn() throws Exception {
        // Each test begins with user 10000001 in the session.
        BackendServer.startAsProxy();
        BackendServer.reset();
        UserInfo user = new UserInfo();
        user.setUserId("10000001");
        UserSession.getInstance().setUserInfo(user);
    }

    /** Clicks the view and opens the activity that the click started, as the app starts it. */
    static <T extends Activity> T open(View clicked, Class<T> expected) {
        clicked.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void aboutShowsTheVersionAndLogoutLeavesTheMineTabOfferingLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(4).performClick();
        // The Mine page is index 4 in both the tab widget and the pager.
        ViewPager pager = main.findViewById(R.id.main_content_pager);
        View mine = ((SimpleFragmentPagerAdapter) pager.getAdapter()).getItem(4).getView();
        TextView nickname = mine.findViewById(R.id.profile_nickname);
        // The nickname comes from the backend after the page loads, so the test waits for it.
        Await.until(() -> "麦友阿峰".equals(nickname.getText().toString()));

        SettingActivity settings = open(mine.findViewById(R.id.profile_setting), SettingActivity.class);
        AboutActivity about = open(settings.findViewById(R.id.about), AboutActivity.class);
        // Here the version is the literal 1.0.
        assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        TextView logout = settings.findViewById(R.id.logout);
        assertEquals("退出登录", logout.getText().toString());
        logout.performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", ((TextView) asked.findViewById(R.id.dialog_message)).getText().toString());
        // The left button is the confirming one in this dialog.
        asked.findViewById(R.id.button_left).performClick();

        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals("登录", logout.getText().toString());
        // The nickname view captured before logout now reads 登录, so the Mine page updates in
        // place.
        assertEquals("登录", nickname.getText().toString());
        // Tapping the nickname now opens LoginActivity.
        open(nickname, LoginActivity.class);
    }

    @Test
    public void checkingForUpdatesSaysUpToDateOrOffersTheNewVersion() throws Exception {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.check_update).performClick();
        // With its default answer the backend reports no update, which gives this toast.
        Await.until(() -> "你的当前版本是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // The new answer has isupdate 1 and two URLs; only the first is expected to open.
        BackendServer.setAnswer("update", "{\"action\":\"update\",\"code\":200,\"errormsg\":\"\",\"info\":{"
                + "\"lastversion\":2,\"isupdate\":1,\"updatecontent\":\"新增K歌房\","
                + "\"url\":[\"http://download.app.example/maiqinqin_2.apk\",\"http://mirror.app.example/maiqinqin_2.apk\"]}}");
        settings.findViewById(R.id.check_update).performClick();
        // The dialog appears after the request returns, so the wait checks both that one exists
        // and that it is showing.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog asked = ShadowDialog.getLatestDialog();
        assertEquals("有新版本，是否更新？", ((TextView) asked.findViewById(R.id.dialog_message)).getText().toString());
        asked.findViewById(R.id.button_left).performClick();

        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The download is handed to the system as an ACTION_VIEW intent on the first URL.
        assertEquals("http://download.app.example/maiqinqin_2.apk", view.getDataString());
    }
}
