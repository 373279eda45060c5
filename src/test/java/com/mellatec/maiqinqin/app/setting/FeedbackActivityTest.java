/*
 * Tests FeedbackActivity reached from the settings. Text of at least five characters is posted as
 * content to the feedback endpoint, a toast thanks the user and the screen closes, while shorter
 * text keeps submit disabled and sends nothing. The counter view shows how many of 200 characters
 * remain and clears the input when tapped.
 */
package com.mellatec.maiqinqin.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private FeedbackActivity activity;
    private EditText input;

    @Before
    public void openFromTheSettings() throws Exception {
        BackendServer.startAsProxy();
        BackendServer.reset();
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        // Reuses SettingActivityTest.open, which clicks the entry and builds the activity from the
        // intent it started.
        activity = SettingActivityTest.open(settings.findViewById(R.id.feedback), FeedbackActivity.class);
        input = activity.findViewById(R.id.feedback_input);
    }

    @Test
    public void typedFeedbackReachesTheStandInAndTheScreenThanksAndCloses() throws Exception {
        input.setText("希望多一些老歌");
        // Seven characters typed leave 200 - 7 = 193.
        assertEquals("193", ((TextView) activity.findViewById(R.id.feedback_clear)).getText().toString());
        activity.getRightButton().performClick();
        Await.until(() -> activity.isFinishing());

        // The text travels in the POST body, not as a query parameter.
        assertEquals("希望多一些老歌", BackendServer.getLastRequest("feedback").getPost().get("content"));
        assertEquals("发送成功，谢谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackShorterThanFiveCharactersIsNotSent() throws Exception {
        input.setText("太少");
        assertFalse(activity.getRightButton().isEnabled());
        activity.getRightButton().performClick();
        // Runs any posted work so a wrongly sent request or finish would show before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        assertTrue(BackendServer.getRequests("feedback").isEmpty());

        // the count is also the clear button
        activity.findViewById(R.id.feedback_clear).performClick();
        assertEquals("", input.getText().toString());
        // Clearing the input resets the count to the full 200.
        assertEquals("200", ((TextView) activity.findViewById(R.id.feedback_clear)).getText().toString());
    }
}
