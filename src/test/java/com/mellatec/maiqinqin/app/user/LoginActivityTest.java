/*
 * Drives the login screen through its real views against BackendServer and checks what the user
 * sees, what the session ends up holding and which requests were sent. A listener on the
 * UserSession singleton records the nickname of every login, so a test can check both that a login
 * happened and how many times. Phone login is tried with refused numbers before a valid one. The
 * SNS test logs in twice, building a new activity for the second attempt because the first one
 * finishes.
 */
package com.mellatec.maiqinqin.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.core.api.data.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.input.UserSession;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Filled by the session listener below in the order the logins happen, then compared as a
     * whole through toString.
     */
    private final List<String> logins = new ArrayList<String>();
    private LoginActivity activity;

    @Before
    public void open() throws Exception {
        BackendServer.startAsProxy();
        BackendServer.reset();
        // Registered before the activity is built, so no login made by the screen can be missed.
        UserSession.getInstance().addUserListener(new UserSession.RefreshCallback() {
            @Override
            public void onRefreshed() {
            }

            @Override
            public void onLogin(UserInfo userInfo) {
                logins.add(userInfo.getNickName());
            }
        });
        // as the mine tab, the friends tab and the settings open it
        activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
    }

    /**
     * Reads the message view of the latest dialog; the other user-screen tests reuse it. It must
     * only be called once a dialog with that view is showing.
     */
    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    /**
     * Always types the same password, so only the phone number varies between attempts.
     */
    private void login(String phone) {
        ((EditText) activity.findViewById(R.id.login_account)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_password)).setText("secret1");
        activity.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void phoneLoginRefusesEmptyAndShortNumbersThenLogsInAndCloses() throws Exception {
        login("");
        // Refused numbers stop at a dialog, and the single login request asserted below shows they
        // never reached the backend.
        assertEquals("手机号不能为空", dialogMessage());
        login("1380000111");
        assertEquals("你填写的手机号太短，请填写11位手机号", dialogMessage());

        login("13800001111");
        // The valid login answers asynchronously, and the activity finishing is the sign that it
        // is done.
        Await.until(() -> activity.isFinishing());

        assertEquals("10000001", UserSession.getInstance().getUserInfo().getUserId());
        // Exactly one nickname means the refused attempts produced no login callback.
        assertEquals("[麦友13800001111]", logins.toString());
        List<BackendServer.Request> sent = BackendServer.getRequests("login");
        assertEquals(1, sent.size());
        assertEquals("13800001111", sent.get(0).getParam("mobileno"));
        assertEquals("secret1", sent.get(0).getParam("password"));
    }

    @Test
    public void weiboAndQqSignInSendTheirAccountAndLogIn() throws Exception {
        // Weibo sign-in needs no typed input; the account id and the type value 1 come with the
        // request checked below.
        activity.findViewById(R.id.login_weibo).performClick();
        Await.until(() -> activity.isFinishing());
        BackendServer.Request weibo = BackendServer.getLastRequest("loginbysns");
        assertEquals("1900000001", weibo.getParam("snsid"));
        assertEquals("1", weibo.getParam("snstype"));
        assertEquals("[微博用户0001]", logins.toString());

        // The first activity has finished, so a fresh one is built, this time without an explicit
        // intent.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_qq).performClick();
        Await.until(() -> activity.isFinishing());
        BackendServer.Request qq = BackendServer.getLastRequest("loginbysns");
        assertEquals("1900000003", qq.getParam("snsid"));
        // QQ is sent as type 6, unlike the 1 that Weibo sends.
        assertEquals("6", qq.getParam("snstype"));
        assertEquals("QQ用户0003", UserSession.getInstance().getUserInfo().getNickName());
        assertTrue(UserSession.getInstance().isLoggedIn());
    }
}
