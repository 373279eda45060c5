/*
 * Covers the two password screens: recovery, reached from the login screen, and change, opened for
 * a logged-in user. Each test fills the screen's fields with type(), submits with the title bar's
 * right button and then checks the request parameters and the result dialog. Replies are
 * asynchronous, so every check on them waits with Await first. The backend is reset before each
 * test, so the request counts asserted here include only this test's calls.
 */
package com.mellatec.maiqinqin.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.core.api.data.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.input.UserSession;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivitiesTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.startAsProxy();
        BackendServer.reset();
    }

    /**
     * Sets the text of the EditText with the given id; the id must point to an EditText on that
     * activity.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void findPasswordSendsCodeAndNewPasswordAndReportsSuccess() throws Exception {
        // The recovery screen is reached the way a user reaches it: the login button's click
        // records the next intent, and that intent builds the activity.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.find_password).performClick();
        final FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        type(activity, R.id.phone_numb, "13800001111");
        activity.findViewById(R.id.get_auth_code).performClick();
        final TextView hint = (TextView) activity.findViewById(R.id.auth_code_hint);
        // The hint is filled only after the backend answers, so an empty hint means the code
        // request is still pending.
        Await.until(() -> hint.length() > 0);
        assertEquals("验证码已发送至13800001111的手机，请查收。有效时间30分钟", hint.getText().toString());
        // The countdown starts at 60 as soon as the code is requested.
        assertEquals("60", ((TextView) activity.findViewById(R.id.get_authcode_count_down)).getText().toString());

        type(activity, R.id.auth_code, "5678");
        type(activity, R.id.new_password, "newpass1");
        type(activity, R.id.new_password_confirm, "newpass1");
        // The right button submits the code and the new password entered in both fields.
        activity.getRightButton().performClick();
        BackendServer.Request sent = BackendServer.awaitRequest("subnewpassword", 10000);
        // The three parameters are joined with spaces so that a single assertion checks all of
        // them.
        assertEquals("13800001111 newpass1 5678",
                sent.getParam("mobileno") + " " + sent.getParam("password") + " " + sent.getParam("authcode"));
        // The success dialog shows only after the reply arrives.
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("找回密码成功^0^", LoginActivityTest.dialogMessage());
        // Confirming the success dialog closes the recovery screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void modifyPasswordRefusesAShortNewPasswordAndSendsOldAndNew() throws Exception {
        // settings open it only for a logged-in user
        UserSession.getInstance().setUserInfo(new Gson().fromJson(
                "{\"userid\":\"10000001\",\"MQQ_token\":\"token-10000001\"}", UserInfo.class));
        // Built without an intent because this screen reads the logged-in user from the session.
        ModifyPasswordActivity activity = Robolectric.setupActivity(ModifyPasswordActivity.class);

        type(activity, R.id.old_password, "secret1");
        type(activity, R.id.new_password, "12345");
        type(activity, R.id.password_confirm, "12345");
        activity.getRightButton().performClick();
        // Five characters is refused on the device; the count of one request below shows that this
        // attempt sent nothing.
        assertEquals("密码太短，必须大于5位", LoginActivityTest.dialogMessage());

        type(activity, R.id.new_password, "newpass1");
        type(activity, R.id.password_confirm, "newpass1");
        activity.getRightButton().performClick();
        // Waits on the message text, because the refusal dialog stays the latest one until the
        // success dialog replaces it.
        Await.until(() -> "修改密码成功^0^".equals(LoginActivityTest.dialogMessage()));
        assertEquals(1, BackendServer.getRequests("changepassword").size());
        BackendServer.Request sent = BackendServer.getLastRequest("changepassword");
        // The token sent comes from the session user set at the start of this test.
        assertEquals("secret1 newpass1 token-10000001", sent.getParam("oldpassword") + " "
                + sent.getParam("newpassword") + " " + sent.getParam("MQQ_token"));
    }
}
