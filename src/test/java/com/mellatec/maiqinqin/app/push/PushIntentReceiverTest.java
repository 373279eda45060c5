/*
 * Drives the push receiver end to end under Robolectric. A client-id broadcast must be saved in
 * the preferences and bound to the logged-in user on the backend. A message broadcast must pass
 * through EntryActivity and MainActivity before VideoDetailActivity opens. push delivers one
 * broadcast and drains the main looper, while nextStarted advances the looper clock step by step
 * until some activity start is recorded. The pushed payload is held in
 * MaiqinqinApplication.pendingPushData: the receiver sets it, and it is null again by the time
 * EntryActivity has started MainActivity.
 */
package com.mellatec.maiqinqin.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mellatec.maiqinqin.EntryActivity;
import com.mellatec.maiqinqin.MaiqinqinApplication;
import com.mellatec.maiqinqin.app.MainActivity;
import com.mellatec.maiqinqin.app.video.VideoDetailActivity;
import com.mellatec.maiqinqin.core.api.data.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.input.UserSession;
import backend.BackendServer;
import prefs.SharedPrefs;

@RunWith(RobolectricTestRunner.class)
public class PushIntentReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** What the push service sends the app's receiver. */
    private void push(Intent extras) {
        // setClass makes the broadcast explicit, so it reaches PushIntentReceiver whatever extras
        // it carries; idling the main looper runs onReceive before the caller asserts.
        app.sendBroadcast(extras.setClass(app, PushIntentReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's timers run until it starts an activity; returns its intent. */
    private Intent nextStarted() throws Exception {
        Intent next = null;
        // At most 100 rounds of 100 ms looper time plus a 10 ms real sleep, so up to ten simulated
        // seconds; if nothing starts it returns null and the caller's getComponent throws.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void theClientIdIsBoundAndAPushedVideoOpensThroughTheStart() throws Exception {
        // The user must be in the session before the client-id push, because the bind request
        // reads its userid from there.
        BackendServer.startAsProxy();
        BackendServer.reset();
        UserInfo user = new UserInfo();
        user.setUserId("10000001");
        UserSession.getInstance().setUserInfo(user);

        // The receiver branches on the int action extra; this one carries only the clientid
        // string.
        push(new Intent().putExtra("action", 10002).putExtra("clientid", "cid-0001"));
        assertEquals("cid-0001", SharedPrefs.getString("push_client_id", null));
        BackendServer.Request bind = BackendServer.awaitRequest("setcid", 10000);
        assertEquals("10000001", bind.getParam("userid"));
        assertEquals("cid-0001", bind.getParam("igetcid"));

        // The payload travels as UTF-8 bytes, yet it must come back as the same String in
        // pendingPushData; its video_id 301 reappears as the string extra "301" at the end.
        String payload = "{\"type\":1,\"video_id\":301,\"title\":\"like\"}";
        push(new Intent().putExtra("action", 10001).putExtra("payload", payload.getBytes("UTF-8"))
                .putExtra("taskid", "task-1").putExtra("messageid", "msg-1"));
        assertEquals(payload, MaiqinqinApplication.pendingPushData);
        // The receiver starts EntryActivity, not the video screen, and leaves the payload waiting
        // in the static field.
        Intent entry = shadowOf(app).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), entry.getComponent().getClassName());

        Robolectric.buildActivity(EntryActivity.class, entry).setup();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The field is already cleared when MainActivity is started, before MainActivity itself
        // has run.
        assertNull(MaiqinqinApplication.pendingPushData);

        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent video = nextStarted();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("301", video.getStringExtra("video_id"));
    }
}
