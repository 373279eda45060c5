/*
 * Covers the video detail screen, its comment list and the player, driving real views against
 * BackendServer. open() starts the detail for video 301 and waits for its title; openComments()
 * then opens the comment screen from the detail and waits for its two rows. Helpers read texts,
 * click views and read the parameters of the last request sent for an action. Each test starts
 * logged in; some then replace or drop the session user before opening the screen, because the
 * screens read the session as they open. Counts and balances checked here come from the backend's
 * answers for video 301.
 */
package com.mellatec.maiqinqin.app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.maishow.VideoCommentActivity;
import com.mellatec.maiqinqin.app.recharge.RechargeActivity;
import com.mellatec.maiqinqin.app.user.LoginActivity;
import com.mellatec.maiqinqin.core.api.data.UserInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.concurrent.Callable;

import app.input.UserSession;
import backend.BackendServer;
import io.vov.vitamio.widget.VideoView;
import share.ShareManager;

/** The video detail, its comments and the player. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    /**
     * Set by open(); text() and click() act on it.
     */
    private VideoDetailActivity detail;
    /**
     * Set by openComments() or directly by the retry test; send() and the row helpers read from
     * it.
     */
    private VideoCommentActivity comments;
    private ListView list;

    @Before
    public void startBackendAndLogIn() throws Exception {
        Await.logInFromStandIn();
    }

    /** Opens video 301 as a video card does, once its detail has come. */
    private void open() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        VideoDetailActivity.start(host, "301");
        detail = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The title is set from the videoinfo reply, so a matching title means the detail is
        // ready.
        Await.until(() -> "《晚风里的歌》".equals(text(R.id._video_title)));
    }

    /**
     * The comment list and the player wait through Await.whileClockRuns with a first argument of
     * 20 instead of Await.until.
     */
    private static void until(Callable<Boolean> condition) throws Exception {
        Await.whileClockRuns(20, condition);
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        detail.findViewById(id).performClick();
    }

    /**
     * getLastRequest can return null, so this throws unless the action has already been sent.
     */
    private static String sent(String action, String param) {
        return BackendServer.getLastRequest(action).getParam(param);
    }

    private static void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    @Test
    public void theDetailShowsAndALikeAndACollectReachTheBackend() throws Exception {
        open();
        assertEquals("301", sent("videoinfo", "id"));
        assertEquals("小唱", text(R.id._video_host_nickname));
        assertEquals("双鱼座 22岁", text(R.id._video_host_age));
        assertEquals("12", text(R.id._peak));
        // The race entry is hidden while the logged-in user is not the video's singer.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id._race_apply_action).getVisibility());
        // The detail shows a preview of the first comment inside comment_group.
        assertEquals("唱得真好听", ((TextView) detail.findViewById(R.id.comment_group).findViewById(R.id.comment_content)).getText().toString());

        assertEquals("赞(36)", text(R.id._action_support_txt));
        // A like raises the count from 36 to 37 once the backend answers.
        click(R.id._action_support);
        Await.until(() -> "赞(37)".equals(text(R.id._action_support_txt)));
        assertEquals("301", sent("songscore", "id"));
        // A second like on the same day is refused on the device with a toast, so songscore is
        // still sent only once.
        click(R.id._action_support);
        assertEquals("今天你已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BackendServer.getRequests("songscore").size());

        assertEquals("收藏(8)", text(R.id._action_collect_txt));
        // Collect toggles: the first click sends favvideo and counts 8 to 9, the second sends
        // unfavvideo and counts back to 8.
        click(R.id._action_collect);
        Await.until(() -> "收藏(9)".equals(text(R.id._action_collect_txt)));
        assertEquals("301", sent("favvideo", "id"));
        click(R.id._action_collect);
        Await.until(() -> "收藏(8)".equals(text(R.id._action_collect_txt)));
        assertEquals("301", sent("unfavvideo", "id"));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPeakAndAShareReachTheBackend() throws Exception {
        open();
        // The peak is confirmed through the dialog's action button; the count goes from 12 to 13
        // and the balance is taken from the reply.
        click(R.id._peak);
        dialogButton(R.id._peak_action);
        Await.until(() -> "13".equals(text(R.id._peak)));
        assertEquals("301", sent("recommendvideo", "id"));
        assertEquals("恭喜爆灯成功", ShadowToast.getTextOfLatestToast());
        assertEquals(81, UserSession.getInstance().getUserInfo().getBalance());

        click(R.id._share_txt);
        // Choosing Weibo in the share panel records share type 2 and rewards the share with a
        // toast.
        dialogButton(R.id.share_weibo_panel);
        Await.until(() -> "恭喜您分享成功，已获得5个麦穗奖励~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", sent("sharerecord", "sharetype"));
        SocializeEntity shared = ShareManager.getInstance(detail).getSocialService().getEntity();
        assertEquals(SHARE_MEDIA.SINA, shared.getPlatform());
        assertEquals("我刚参加了一个直播节目，快来围观~ http://www.app.example/video/301", shared.getShareContent());
    }

    @Test
    public void theSingerEntersTheVideoInARace() throws Exception {
        UserInfo singer = new UserInfo();
        singer.setUserId("10000002");
        // A session user whose id is the video's owner, 10000002, turns on the race entry and
        // hides the follow button.
        UserSession.getInstance().setUserInfo(singer);
        open();
        assertEquals(View.INVISIBLE, detail.findViewById(R.id._follow_action).getVisibility());
        click(R.id._race_apply_action);
        assertEquals("确定用这首MV参赛吗", dialogMessage());
        // Confirming the dialog sends videojoinmatch, and the entry hides once the video is
        // entered.
        dialogButton(R.id.button_left);
        Await.until(() -> detail.findViewById(R.id._race_apply_action).getVisibility() == View.INVISIBLE);
        assertEquals("301", sent("videojoinmatch", "video_id"));
        assertEquals("您的《晚风里的歌》已参赛~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutALikeACollectAndAPeakAskForLoginAndSendNothing() throws Exception {
        UserSession.getInstance().logout();
        open();
        // Each of the three actions is refused with the same login prompt.
        for (int id : new int[]{R.id._action_support, R.id._action_collect, R.id._peak}) {
            click(id);
            assertEquals("登录后才能使用本功能，是否登录？", dialogMessage());
        }
        // Confirming the last prompt starts the login screen.
        dialogButton(R.id.button_left);
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // The only request sent is the detail's own videoinfo, so none of the three actions
        // reached the backend.
        assertEquals(1, BackendServer.getRequests().size());
        assertEquals("赞(36)", text(R.id._action_support_txt));
    }

    @Test
    public void tooFewCoinsForAPeakOfferToRecharge() throws Exception {
        // the balance is checked here first, then by the backend
        UserSession.getInstance().getUserInfo().setBalance(18);
        open();
        click(R.id._peak);
        assertEquals(">_<纳尼?~您的麦穗数量不够哦~", dialogMessage());
        // At a balance of 18 the dialog shows before any confirmation, and nothing is sent.
        assertTrue(BackendServer.getRequests("recommendvideo").isEmpty());

        // At 19 the local check passes and the backend refuses with code 100, which brings up the
        // same dialog.
        UserSession.getInstance().getUserInfo().setBalance(19);
        BackendServer.setAnswer("recommendvideo", 100, "余额不足");
        click(R.id._peak);
        dialogButton(R.id._peak_action);
        // Waits until a dialog with a message view has replaced the peak dialog, which shows that
        // the refusal has arrived.
        Await.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message) != null);
        assertEquals(">_<纳尼?~您的麦穗数量不够哦~", dialogMessage());
        // The dialog's left button leads to recharging, and the peak count stays at 12.
        dialogButton(R.id.button_left);
        assertEquals(RechargeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals("12", text(R.id._peak));
    }

    /** Opens the comments from the detail's comment button, once the first page shows. */
    private void openComments() throws Exception {
        open();
        click(R.id._action_comment);
        comments = Robolectric.buildActivity(VideoCommentActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        list = comments.findViewById(R.id.comment_listview);
        // Ready means two rows, the second ending in the reply's text.
        until(() -> rowCount() == 2 && content(1).endsWith("同感"));
        assertEquals("301", sent("commentvideolist", "video_id"));
    }

    private int rowCount() {
        // The adapter count includes header and footer views, so they are subtracted to count
        // comments only.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private View row(int position) {
        // getChildAt indexes only the visible children, so the position is shifted by the headers
        // and the first visible position; the result is null when the row is off screen.
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    private String content(int position) {
        View row = row(position);
        // An off-screen row reads as an empty string, so waiting conditions keep polling instead
        // of failing.
        return row == null ? "" : ((TextView) row.findViewById(R.id.comment_content)).getText().toString();
    }

    /**
     * Types the text and taps the send area; the screen decides whether it is sent.
     */
    private void send(String typed) {
        ((EditText) comments.findViewById(R.id.et_comment)).setText(typed);
        comments.findViewById(R.id.layout_send).performClick();
    }

    @Test
    public void aTypedCommentIsPublishedAndShowsFirst() throws Exception {
        openComments();
        assertEquals("唱得真好听", content(0));
        assertEquals("回复 麦友阿峰:同感", content(1));

        // The padding is trimmed before sending, and the new comment becomes the first of three
        // rows.
        send("  好听好听 ");
        until(() -> rowCount() == 3 && "好听好听".equals(content(0)));
        assertEquals("好听好听", sent("commentvideo", "content"));
        assertEquals("301", sent("commentvideo", "video_id"));
        // A new comment that replies to no one is sent with id 0.
        assertEquals("0", sent("commentvideo", "id"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The input is cleared after a successful send.
        assertEquals("", ((EditText) comments.findViewById(R.id.et_comment)).getText().toString());
    }

    @Test
    public void aFailedFirstPageOfCommentsOffersARetry() throws Exception {
        // The first page fails, so the list shows the retry message instead of rows.
        BackendServer.setAnswer("commentvideolist", 500, "服务器忙");
        open();
        click(R.id._action_comment);
        comments = Robolectric.buildActivity(VideoCommentActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView state = comments.findViewById(R.id.load_message);
        until(() -> state.isShown() && "加载失败，点击重试".equals(state.getText().toString()));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        openComments();
        send("");
        assertEquals("请输入有效内容", ShadowToast.getTextOfLatestToast());
        // Blank text is refused like empty text: two toasts, and no commentvideo request.
        send("   ");
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(BackendServer.getRequests("commentvideo").isEmpty());
    }

    /**
     * Opens the action dialog of a visible row through its expand button and returns it.
     */
    private Dialog actionsOf(int position) {
        row(position).findViewById(R.id.comment_expend).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void onlyOnesOwnCommentCanBeDeleted() throws Exception {
        openComments();
        // someone else's comment: reply and report
        Dialog others = actionsOf(1);
        assertEquals(View.GONE, others.findViewById(R.id.action_delete).getVisibility());
        assertEquals(View.VISIBLE, others.findViewById(R.id.action_reply).getVisibility());
        others.findViewById(R.id.comment_cancel).performClick();
        assertFalse(others.isShowing());

        // Row 0 is the logged-in user's comment, so it offers only delete.
        Dialog own = actionsOf(0);
        assertEquals(View.GONE, own.findViewById(R.id.action_reply).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.action_report).getVisibility());
        own.findViewById(R.id.action_delete).performClick();
        // Deleting removes the row once the backend answers, leaving only the reply.
        until(() -> rowCount() == 1 && "回复 麦友阿峰:同感".equals(content(0)));
        assertEquals("501", sent("delcomment", "id"));
        assertEquals("评论已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePlayerGetsTheUrlAndATapShowsItsControls() throws Exception {
        // nothing in the app opens the player: it is started by its intent
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("url", "http://video.app.example/301.mp4");
        // The URL is passed in the url extra and set on the video view asynchronously.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.play_video));
        until(() -> video.getVideoURIString() != null);
        assertEquals("http://video.app.example/301.mp4", video.getVideoURIString());

        // the bars hide a second after the start; a tap on the video brings them back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The top bar is gone after that second passes.
        View top = player.findViewById(R.id.video_top_banner);
        assertEquals(View.GONE, top.getVisibility());
        player.findViewById(R.id.video_panel).performClick();
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.video_bottom_banner).getVisibility());

        ImageView play = player.findViewById(R.id.video_play);
        // Each tap on the play button toggles the video state, and starting it shows the pause
        // icon.
        play.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(R.drawable.icon_video_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        // The back button finishes the player.
        player.findViewById(R.id.video_back).performClick();
        assertTrue(player.isFinishing());
    }
}
