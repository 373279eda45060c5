/*
 * Exercises another user's profile: showing it, following and unfollowing, a refused follow, a
 * logged-out follow and leaving before the profile arrives. open() starts the profile the way a
 * row in the app does and waits for the title taken from the profile reply, while logIn() puts a
 * user with a token into the session. The backend is reset both before and after each test, so
 * answers changed with setAnswer and counted requests stay within one test.
 */
package com.mellatec.maiqinqin.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.chat.PrivateMessageActivity;
import com.mellatec.maiqinqin.core.api.data.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import app.input.UserSession;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * Set by open(); valid only in tests that call it.
     */
    private UserInfoActivity activity;
    private TextView follow;

    @Before
    public void startBackend() throws Exception {
        BackendServer.startAsProxy();
        BackendServer.reset();
    }

    @After
    public void forgetAnswers() {
        // Drops the answers that tests replaced with setAnswer, so later tests get the usual
        // replies.
        BackendServer.reset();
    }

    /** Opens the profile of user 10000002 as a post or rank row does, and waits until it shows. */
    private void open() throws Exception {
        // A plain activity stands in for the screen a user taps from; openUserInfo starts the
        // profile from it, and the recorded intent builds the profile.
        Activity row = Robolectric.setupActivity(Activity.class);
        UserInfoActivity.openUserInfo(row, "10000002");
        activity = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(row).getNextStartedActivity()).setup().get();
        follow = (TextView) activity.findViewById(R.id.profile_follow);
        // The title is set from the profile reply, so a matching title means the screen has
        // loaded.
        Await.until(() -> "麦友阿峰".equals(activity.getTitle()));
    }

    /**
     * An id and a token are enough for the follow calls, and the token is sent as MQQ_token.
     */
    private void logIn() {
        UserInfo me = new UserInfo();
        me.setUserId("10000001");
        me.setToken("token-10000001");
        UserSession.getInstance().setUserInfo(me);
    }

    @Test
    public void showsTheUserAndFollowThenUnfollowReachTheBackendAndFlipTheButton() throws Exception {
        logIn();
        open();
        assertEquals("10000002", BackendServer.getLastRequest("profile").getParam("userid"));
        assertEquals(View.VISIBLE, follow.getVisibility());
        // The settings entry stays hidden when the logged-in user views someone else's profile.
        assertEquals(View.GONE, activity.findViewById(R.id.profile_setting).getVisibility());
        // The button text is read only after the follow state has been requested.
        Await.until(() -> BackendServer.getLastRequest("getuserfollows") != null);
        assertEquals("加关注", follow.getText().toString());

        // Each tap sends switchfav, and the button text follows the isfollow value of the reply.
        follow.performClick();
        Await.until(() -> "已关注".equals(follow.getText().toString()));
        BackendServer.Request sent = BackendServer.getLastRequest("switchfav");
        assertEquals("10000002", sent.getParam("userid"));
        assertEquals("token-10000001", sent.getParam("MQQ_token"));

        // the server switches the state back and answers "not followed"
        BackendServer.setAnswer("switchfav", "{\"code\":200,\"info\":{\"isfollow\":\"0\"}}");
        follow.performClick();
        Await.until(() -> "加关注".equals(follow.getText().toString()));
        // Both taps reached the backend, one per tap.
        assertEquals(2, BackendServer.getRequests("switchfav").size());

        activity.findViewById(R.id.profile_send_message).performClick();
        Intent message = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivateMessageActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("10000002", message.getStringExtra("userid"));
        assertEquals("麦友阿峰", message.getStringExtra("nick_name"));
    }

    @Test
    public void aRefusedFollowKeepsTheButtonAndLoggedOutFollowAsksToLogIn() throws Exception {
        logIn();
        open();
        // A refused reply shows its message as a toast and leaves the button text as it was.
        BackendServer.setAnswer("switchfav", 500, "关注太频繁");
        follow.performClick();
        Await.until(() -> "关注太频繁".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("加关注", follow.getText().toString());

        // After logout a tap only asks for login: the switchfav count stays at one and no activity
        // starts.
        UserSession.getInstance().logout();
        follow.performClick();
        assertEquals("登录后才能使用本功能，是否登录？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        assertEquals(1, BackendServer.getRequests("switchfav").size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingTheProfileBeforeItComesIsHarmless() throws Exception {
        Activity row = Robolectric.setupActivity(Activity.class);
        UserInfoActivity.openUserInfo(row, "10000002");
        // The latch keeps backend answers from arriving until countDown is called.
        CountDownLatch answers = Await.holdRequests();
        Robolectric.buildActivity(UserInfoActivity.class, shadowOf(row).getNextStartedActivity()).setup().pause().stop().destroy();
        answers.countDown();
        // Lets the released answers run their course on the destroyed screen before the count is
        // checked.
        Await.settle();
        assertEquals(1, BackendServer.getRequests("profile").size());
    }
}
