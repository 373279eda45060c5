/*
 * Robolectric tests for LotteryEntryActivity. The screen shows a prize wheel of eight titles
 * loaded by awardlist. A draw asks getawardresult, then the wheel turns on delayed main-looper
 * messages until it stops and shows a win or fail dialog. The tests also cover sharing a win and
 * retrying a prize list that keeps failing. open() starts the screen as the live tab's lottery
 * panel does, with a room and a position, and waits for the last prize title. turnUntil moves the
 * looper clock one SPIN_INTERVAL per poll so the spin can finish.
 */
package com.mellatec.maiqinqin.app.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import dialog.ConfirmDialog;
import share.ShareManager;

@RunWith(RobolectricTestRunner.class)
public class LotteryEntryActivityTest {

    /**
     * Set by open(), or directly by the test that starts the screen without extras.
     */
    private LotteryEntryActivity activity;

    @Before
    public void startBackend() throws Exception {
        BackendServer.startAsProxy();
        BackendServer.reset();
    }

    /** Opens the screen as the live tab's lottery panel does and waits for the prize list. */
    private void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryEntryActivity.class)
                .putExtra("room_id", 12).putExtra("key_latitude", 39.5f).putExtra("key_longitude", 116.25f);
        activity = Robolectric.buildActivity(LotteryEntryActivity.class, intent).setup().get();
        // prize_title8 is the last of the eight titles, so once it has text the list is shown.
        Await.until(() -> text(R.id.prize_title8).length() > 0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets time pass (the wheel turns on delayed messages) until the condition holds. */
    private static void turnUntil(Callable<Boolean> condition) throws Exception {
        Await.until(() -> {
            // Each poll advances the main looper by one spin step and then checks the condition,
            // because the wheel moves only as the clock advances.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LotteryEntryActivity.SPIN_INTERVAL));
            return condition.call();
        });
    }

    @Test
    public void prizesShowADrawWinsThePrizeOfTheAnswerAndTheWinCanBeShared() throws Exception {
        open();
        assertEquals("10麦穗", text(R.id.prize_title1));
        assertEquals("500麦穗", text(R.id.prize_title8));
        // Before any draw the button shows the free-draw label. After the draw below it shows the
        // 10-per-draw label.
        assertEquals("免费抽奖", text(R.id.lottery_action));
        assertEquals("每天有一次免费抽奖机会，之后每次抽奖花10麦穗。", text(R.id.lottery_intro));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lottery_winner_announce).getVisibility());
        BackendServer.Request list = BackendServer.getLastRequest("awardlist");
        assertEquals("12", list.getParam("room_id"));
        // The float 39.5f is sent as the text 39.5.
        assertEquals("39.5", list.getParam("lat"));

        activity.findViewById(R.id.lottery_action).performClick();
        // The selection marker becomes visible as soon as the wheel starts.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lottery_selection).getVisibility());
        // a second tap while the wheel turns draws nothing more
        activity.findViewById(R.id.lottery_action).performClick();
        turnUntil(() -> ShadowDialog.getLatestDialog() instanceof WinLotteryDialog);
        assertEquals(1, BackendServer.getRequests("getawardresult").size());
        WinLotteryDialog win = (WinLotteryDialog) ShadowDialog.getLatestDialog();
        assertEquals("你抽中了100麦穗\n价值100麦穗", win.getWinTip().getText().toString());
        assertEquals("0", BackendServer.getLastRequest("getawardresult").getParam("inroom"));
        // the wheel stopped on the won prize (id 6, prize_panel6) at 315 degrees
        assertEquals(315f, activity.findViewById(R.id.lottery_selection).getRotation(), 0f);
        assertEquals("花10麦穗", text(R.id.lottery_action));

        // The share button closes the win dialog and opens the share dialog. Its QQ panel fills
        // the share entity, which is read back through ShareManager.
        win.findViewById(R.id.win_share).performClick();
        assertFalse(win.isShowing());
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.qq_panel).performClick();
        SocializeEntity shared = ShareManager.getInstance(activity).getSocialService().getEntity();
        assertEquals(SHARE_MEDIA.QQ, shared.getPlatform());
        assertEquals(LotteryEntryActivity.SHARE_TEXT, shared.getShareContent());
        assertEquals("http://www.luckydraw.example", shared.getTargetUrl());
        assertNotNull(shared.getShareImage());
    }

    @Test
    public void anAnswerWithoutPrizeShowsTheFailDialog() throws Exception {
        // An id of -1 with a free count of 0 is the answer with no prize.
        BackendServer.setAnswer("getawardresult", "{\"code\":200,\"info\":{\"id\":-1,\"freecount\":0}}");
        open();
        activity.findViewById(R.id.lottery_action).performClick();
        turnUntil(() -> ShadowDialog.getLatestDialog() instanceof FailLotteryDialog);

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After a miss the selection marker is hidden again.
        assertEquals(View.GONE, activity.findViewById(R.id.lottery_selection).getVisibility());
    }

    @Test
    public void aFailingPrizeListIsAskedForFiveTimesThenTheUserMayRetry() throws Exception {
        // Every awardlist call fails until the answer is cleared.
        BackendServer.setAnswer("awardlist", 500, "服务器忙");
        // as the room's advance panel opens it: no extras
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryEntryActivity.class);
        activity = Robolectric.buildActivity(LotteryEntryActivity.class, intent).setup().get();
        // The confirm dialog appears only after the repeated attempts, by which point 5 requests
        // have been made.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);

        assertEquals(5, BackendServer.getRequests("awardlist").size());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("获取数据失败，再尝试一次吗？", ((TextView) ask.findViewById(R.id.dialog_message)).getText().toString());
        BackendServer.clearAnswer("awardlist");
        // The left button asks once more. With the answer cleared, the 6th request fills the
        // wheel.
        ask.findViewById(R.id.button_left).performClick();
        Await.until(() -> text(R.id.prize_title1).length() > 0);
        assertEquals(6, BackendServer.getRequests("awardlist").size());
    }
}
