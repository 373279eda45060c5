/*
 * Walks a full registration from the login screen: a code request, a generated nickname, a gender
 * switch and a checked clause, then a refused confirmation before the accepted one. The register
 * screen is opened for a result, and the test hands that result back to the login screen by hand
 * so the login screen can react to it. Every backend answer is awaited before its effect is
 * checked.
 */
package com.mellatec.maiqinqin.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.input.UserSession;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registersWithCodeAndRandomNicknameRefusingAConfirmationThatDiffers() throws Exception {
        BackendServer.startAsProxy();
        BackendServer.reset();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.register).performClick();
        // Opened with a request for a result; the same intent is kept so the result can be
        // delivered back below.
        Intent opened = shadowOf(login).getNextStartedActivityForResult().intent;
        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, opened).setup().get();

        ((EditText) activity.findViewById(R.id.phone_numb)).setText("13900002222");
        activity.findViewById(R.id.get_auth_code_button).performClick();
        // The code-sent dialog appears only after the backend answers.
        Await.until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("验证码已发送至手机 13900002222, 30分钟内有效，请注意查收。", LoginActivityTest.dialogMessage());
        assertEquals("13900002222", BackendServer.getLastRequest("getauthcode").getParam("mobileno"));

        final EditText nickname = (EditText) activity.findViewById(R.id.nickname_edit);
        // The nickname arrives asynchronously, so the field stays empty until it is filled.
        activity.findViewById(R.id.gen_nickname_button).performClick();
        Await.until(() -> nickname.length() > 0);
        assertEquals("快乐的麦友", nickname.getText().toString());

        // After one click on the switcher, gender is sent as 0 in the register request.
        activity.findViewById(R.id.gender_switcher).performClick();
        activity.findViewById(R.id.option_read_clause).performClick();
        ((EditText) activity.findViewById(R.id.auth_code)).setText("1234");
        ((EditText) activity.findViewById(R.id.password)).setText("secret1");
        ((EditText) activity.findViewById(R.id.confirm_password)).setText("secret2");
        activity.getRightButton().performClick();
        // The differing confirmation is refused on the device; the single register request counted
        // below shows it was not sent.
        assertEquals("两次输入密码不一致", LoginActivityTest.dialogMessage());

        ((EditText) activity.findViewById(R.id.confirm_password)).setText("secret1");
        activity.getRightButton().performClick();
        // A successful registration also logs the user in, and the session flag is what the test
        // waits on.
        Await.until(() -> UserSession.getInstance().isLoggedIn());
        assertEquals(1, BackendServer.getRequests("register").size());
        BackendServer.Request sent = BackendServer.getLastRequest("register");
        assertEquals("13900002222 secret1 快乐的麦友 0 1234", sent.getParam("mobileno") + " " + sent.getParam("password")
                + " " + sent.getParam("nickname") + " " + sent.getParam("gender") + " " + sent.getParam("authcode"));
        assertEquals("快乐的麦友", UserSession.getInstance().getUserInfo().getNickName());

        // Closing the success dialog finishes the screen with RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Robolectric does not deliver the result by itself, so it is passed to the login screen
        // here, and the login screen then finishes.
        shadowOf(login).receiveResult(opened, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }
}
