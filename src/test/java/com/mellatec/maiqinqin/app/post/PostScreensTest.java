/*
 * Tests a KTV room's posts from end to end against BackendServer, with a user logged in before
 * each test: the post list and its paging, a post's detail with its comments, replies and
 * deletion, and the sender with labels, pictures, a chosen MV and voice. Screens are built from
 * the intents their callers start, read back through Robolectric's shadows. Results are handed
 * back with receiveResult, so flows run from the list to the detail or the sender and back again.
 * Helpers map data positions to drawn rows past headers and scrolling, read what the backend was
 * sent, and supply touches, camera output and a recording file.
 */
package com.mellatec.maiqinqin.app.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.app.user.VideoListActivity;
import com.mellatec.maiqinqin.core.api.data.PostInfo;
import com.mellatec.maiqinqin.core.api.data.UserInfo;
import com.mellatec.maiqinqin.core.api.data.VideoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import app.common.VoiceManager;
import app.input.UserSession;
import backend.BackendServer;

/** The posts of a KTV room: the list, a post with its comments, and the sender. A tall screen shows every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class PostScreensTest {

    /**
     * Set by openList, openDetail and openSender. postList, commentList and senderView read them,
     * so those helpers work only after the matching opener.
     */
    private PostListActivity list;
    private PostDetailActivity detail;
    private PostSenderActivity sender;

    @Before
    public void startBackendAndLogIn() throws Exception {
        // Runs before every test. whatTheSenderRefusesIsRefusedAsItSays logs out and then puts the
        // same user back itself.
        Await.logInFromStandIn();
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        Await.whileClockRuns(20, condition);
    }

    /**
     * Reads only the most recent request for the action, so after several calls it sees the last
     * one alone.
     */
    private static String sent(String action, String param) {
        return BackendServer.getLastRequest(action).getParam(param);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * The adapter counts header and footer views with the data. With no header and one footer, an
     * adapter count of 3 is 2 rows.
     */
    private static int rows(ListView listView) {
        return listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
    }

    /**
     * getChildAt indexes only the attached children, which start at the first visible position.
     * Adding the headers and subtracting that position maps a data position to its child. With one
     * header, position 0 and first visible 0, that is child 1. An index out of range gives null,
     * for a row scrolled off or not yet laid out.
     */
    private static View row(ListView listView, int position) {
        return listView.getChildAt(listView.getHeaderViewsCount() + position - listView.getFirstVisiblePosition());
    }

    private static String rowText(ListView listView, int position, int id) {
        // A missing row reads as an empty string, so the waits can compare text before the list is
        // drawn without failing on null.
        View row = row(listView, position);
        return row == null ? "" : text(row.findViewById(id));
    }

    private ListView postList() {
        return list.findViewById(R.id.post_listview);
    }

    private ListView commentList() {
        return detail.findViewById(R.id.post_detail_listview);
    }

    /** Room 11's posts, opened as the KTV tab's room row opens them. */
    private void openList() throws Exception {
        // A bare activity calls start, so the intent tested is the one that PostListActivity.start
        // builds.
        Activity host = Robolectric.setupActivity(Activity.class);
        PostListActivity.start(host, 11);
        list = Robolectric.buildActivity(PostListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Waiting for the second row's nickname, not just the row count, ensures the answer has
        // been bound into the rows.
        until(() -> rows(postList()) == 2 && rowText(postList(), 1, R.id.post_nickname).equals("丽丽"));
    }

    /** The first post's detail, opened by a tap on its row, once its comments show. */
    private Intent openDetail() throws Exception {
        openList();
        // performItemClick takes the adapter position, which counts headers. The view passed is
        // the drawn first row.
        postList().performItemClick(row(postList(), 0), postList().getHeaderViewsCount(), 0);
        // The detail is started for a result, and the intent is kept so the list can later be
        // handed the detail's result.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        detail = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        // Two comments and the second one's text show that the comment answer has been drawn.
        until(() -> rows(commentList()) == 2 && rowText(commentList(), 1, R.id.comment_content).equals("我也去过，真不错"));
        return intent;
    }

    @Test
    public void theRoomsForumShowsItsPostsPagesOnAndOpensThem() throws Exception {
        // Waits for the KTV tab to list two rooms and draw the first.
        ListView rooms = Await.ktvTabRooms(2);
        until(() -> rows(rooms) == 2 && row(rooms, 0) != null);
        // The forum panel starts the list from the application context, so the intent is read from
        // the application's shadow, not from an activity.
        row(rooms, 0).findViewById(R.id.live_forum_panel).performClick();
        list = Robolectric.buildActivity(PostListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        until(() -> rows(postList()) == 2 && row(postList(), 1) != null);
        // The first page is asked for room 11 with offsetid 0.
        assertEquals("11", sent("roompostlist", "room_id"));
        assertEquals("0", sent("roompostlist", "offsetid"));

        ListView posts = postList();
        assertEquals("阿明", rowText(posts, 0, R.id.post_nickname));
        assertEquals("今晚包厢的音响真棒", rowText(posts, 0, R.id.post_txt_content));
        assertEquals("标签：K歌心得", rowText(posts, 0, R.id.post_label));
        assertEquals("2", rowText(posts, 0, R.id.post_comment_count));
        // Each row shows only the parts its post has. The first post has a picture and no voice.
        // The second has a 12-second voice and a video but no picture, and its length is written
        // with two apostrophes.
        assertEquals(View.VISIBLE, row(posts, 0).findViewById(R.id.post_pic_content).getVisibility());
        assertEquals(View.GONE, row(posts, 0).findViewById(R.id.post_voice_panel).getVisibility());
        assertEquals("12''", rowText(posts, 1, R.id.post_voice_txt));
        assertEquals(View.VISIBLE, row(posts, 1).findViewById(R.id.post_video_group).getVisibility());
        assertEquals(View.GONE, row(posts, 1).findViewById(R.id.post_pic_content).getVisibility());

        // the footer loads the next page from the offset id of the last one
        BackendServer.setAnswer("roompostlist", Await.standInData("roompostlist").replace("\"offsetid\": 9001", "\"offsetid\": 0")
                .replace("9002", "9000").replace("9001", "8999").replace("今晚", "昨晚"));
        // The replaces run in order. The whole "offsetid": 9001 becomes 0 first, so the later 9001
        // → 8999 only renames post ids, and 9002 becomes 9000. The next page therefore ends paging
        // and does not repeat the first page's ids. On the tall screen the footer is the last
        // attached child.
        View footer = posts.getChildAt(posts.getChildCount() - 1);
        assertEquals("点击加载更多", text(footer.findViewById(R.id.bottom_more_txt)));
        footer.performClick();
        until(() -> rows(posts) == 4 && "昨晚包厢的音响真棒".equals(rowText(posts, 2, R.id.post_txt_content)));
        // The footer asks with 9001, the offsetid of the first page's answer. The second answer's
        // 0 then ends paging.
        assertEquals("9001", sent("roompostlist", "offsetid"));
        assertEquals("没有更多了", text(footer.findViewById(R.id.bottom_more_txt)));

        // The avatar opens the poster's profile by user id, which is passed as a string extra.
        row(posts, 0).findViewById(R.id.post_avatar).performClick();
        Intent profile = shadowOf(list).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10000003", profile.getStringExtra("userid"));

        // Position 1 in the data is the header count plus 1 in the adapter. The post there has id
        // 9001, read from the serialized PostInfo.
        posts.performItemClick(row(posts, 1), posts.getHeaderViewsCount() + 1, 0);
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(PostDetailActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(9001, ((PostInfo) opened.intent.getSerializableExtra("post_info")).getId());
    }

    /**
     * setText runs the input's text watchers, and the send button's enabled state follows them, as
     * anEmptyCommentCannotBeSent checks.
     */
    private void type(String typed) {
        ((EditText) detail.findViewById(R.id.comment_input)).setText(typed);
    }

    /**
     * The expand control on a comment row opens a dialog of actions, taken as the latest dialog
     * Robolectric saw.
     */
    private Dialog actionsOf(int position) {
        row(commentList(), position).findViewById(R.id.comment_expend).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aPostShowsItsCommentsAndATypedReplyIsSentAndShowsFirst() throws Exception {
        Intent opened = openDetail();
        assertEquals("9002", sent("postcommentlist", "post_id"));
        assertEquals("阿明", text(detail.findViewById(R.id.actionbar_title)));
        assertEquals("今晚包厢的音响真棒", text(detail.findViewById(R.id.post_txt_content)));
        assertEquals("麦友阿峰", rowText(commentList(), 0, R.id.comment_nickname));
        assertEquals("回复 大伟:算我一个", rowText(commentList(), 0, R.id.comment_content));

        // someone else's comment on someone else's post: reply and report, no delete
        Dialog actions = actionsOf(1);
        // Row 1 is another user's comment on another user's post, so delete is hidden. Choosing
        // reply sets the input's hint to the name being answered.
        assertEquals(View.GONE, actions.findViewById(R.id.action_delete).getVisibility());
        actions.findViewById(R.id.action_reply).performClick();
        assertEquals("回复 大伟", ((EditText) detail.findViewById(R.id.comment_input)).getHint().toString());

        // The spaces around the text are trimmed before sending.
        type(" 好热闹 ");
        detail.findViewById(R.id.send_comment_button).performClick();
        // The reply is shown first, with the 回复 prefix, making three rows.
        until(() -> rows(commentList()) == 3 && "回复 大伟:好热闹".equals(rowText(commentList(), 0, R.id.comment_content)));
        assertEquals("9002", sent("sendpostcomment", "post_id"));
        assertEquals("好热闹", sent("sendpostcomment", "content"));
        // tocommentid 8101 names the comment replied to. A text comment sends an empty voice.
        assertEquals("8101", sent("sendpostcomment", "tocommentid"));
        assertEquals("", sent("sendpostcomment", "voice"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // After a successful send the input is cleared and the post's count rises from 2 to 3.
        assertEquals("", text(detail.findViewById(R.id.comment_input)));
        assertEquals("3", text(detail.findViewById(R.id.post_comment_count)));

        // the new total goes back to the tapped post of the list
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        // The result that the detail set is handed to the list by hand, and the list updates the
        // tapped row's count.
        until(() -> "3".equals(rowText(postList(), 0, R.id.post_comment_count)));
    }

    @Test
    public void onesOwnCommentIsDeletedThroughItsActions() throws Exception {
        openDetail();
        // Row 0 is the user's own comment, so its dialog hides reply and report and offers delete.
        Dialog actions = actionsOf(0);
        assertEquals(View.GONE, actions.findViewById(R.id.action_reply).getVisibility());
        assertEquals(View.GONE, actions.findViewById(R.id.action_report).getVisibility());
        // Deleting comment 8102 leaves one row and lowers the shown count to 1.
        actions.findViewById(R.id.action_delete).performClick();
        until(() -> rows(commentList()) == 1 && "我也去过，真不错".equals(rowText(commentList(), 0, R.id.comment_content)));
        assertEquals("8102", sent("delpostcomment", "id"));
        assertEquals("评论已删除", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(detail.findViewById(R.id.post_comment_count)));
        // The detail puts the new total into its result intent as total_count, ready for the list.
        assertEquals(1, shadowOf(detail).getResultIntent().getIntExtra("total_count", -1));
    }

    @Test
    public void anEmptyCommentCannotBeSent() throws Exception {
        openDetail();
        View send = detail.findViewById(R.id.send_comment_button);
        // The button is enabled only while the input holds text.
        assertFalse(send.isEnabled());
        type("好");
        assertTrue(send.isEnabled());
        type("");
        assertFalse(send.isEnabled());
        // The tap is sent as touch events because View.performClick runs the listener even on a
        // disabled view, while touch events on a disabled view click nothing. No request may
        // follow.
        tap(send);
        assertTrue(BackendServer.getRequests("sendpostcomment").isEmpty());
    }

    /** A finger's press and release on the view. */
    private static void tap(View view) {
        // DOWN and UP at one point, 50 ms apart, are shorter than a long press, so the view takes
        // them as a click.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The sender, opened by the list's edit button, once the labels have come. */
    private ShadowActivity.IntentForResult openSender() throws Exception {
        // The edit button starts the sender for a result, and the request code is checked to be
        // 1887.
        list.getRightButton().performClick();
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(1887, opened.requestCode);
        sender = Robolectric.buildActivity(PostSenderActivity.class, opened.intent).setup().get();
        // The first label from the label answer fills the label field once the labels have come.
        until(() -> "K歌心得".equals(text(sender.findViewById(R.id.post_label))));
        return opened;
    }

    /** Picks a picture from the camera in the picker the photo tab opened; the test makes the picture. */
    private void pickFromCamera(boolean taken) throws Exception {
        // The camera choice of the picker dialog that the photo tab opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.pick_from_camera).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(sender).getNextStartedActivityForResult();
        // The capture intent is wrapped in a chooser, so it is read from EXTRA_INTENT.
        Intent capture = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The picture's file is the path of the EXTRA_OUTPUT URI that the screen chose.
        File picture = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        if (taken) {
            // The parent folder may not exist yet, so it is made before writing.
            picture.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // A 40 × 30 PNG stands in for the photo. When taken is false no file is written,
                // which makes the picture unreadable.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The result comes with no data, as from a camera that writes to EXTRA_OUTPUT, so the
        // screen must read the picture from that path.
        shadowOf(sender).receiveResult(chooser.intent, Activity.RESULT_OK, null);
    }

    private View senderView(int id) {
        return sender.findViewById(id);
    }

    @Test
    public void aPostWithALabelAPictureAndAnMvIsSentAndTheListShowsIt() throws Exception {
        openList();
        ShadowActivity.IntentForResult opened = openSender();
        // The sender is given room 11 from the list.
        assertEquals(11, opened.intent.getIntExtra("room_id", 0));
        senderView(R.id.post_label).performClick();
        View labels = senderView(R.id.post_label_group);
        assertEquals(View.VISIBLE, labels.getVisibility());
        // Tapping the label field shows the label group. Its child 1 is 约歌, and choosing it fills
        // the field and hides the group.
        assertEquals("约歌", text(((ViewGroup) labels).getChildAt(1)));
        ((ViewGroup) labels).getChildAt(1).performClick();
        assertEquals("约歌", text(senderView(R.id.post_label)));
        assertEquals(View.GONE, labels.getVisibility());

        ((EditText) senderView(R.id.post_input)).setText("周末一起来唱歌 ");
        // two pictures: the second replaces the first
        senderView(R.id.post_send_tab_photo).performClick();
        // The first picture. Its delete button appears once it has been loaded.
        pickFromCamera(true);
        until(() -> senderView(R.id.post_pic_delete).getVisibility() == View.VISIBLE);
        // Deleting the picture and tapping the empty picture slot opens the picker again. Only one
        // upload follows, so the second picture replaces the first.
        senderView(R.id.post_pic_delete).performClick();
        senderView(R.id.post_pic).performClick();
        pickFromCamera(true);
        until(() -> senderView(R.id.post_pic_delete).getVisibility() == View.VISIBLE);

        // an MV of one's own, chosen in one's video list
        senderView(R.id.post_send_tab_mv).performClick();
        // Choosing the MV tab keeps the photo tab's flag visible, so the chosen picture stays with
        // the post.
        assertEquals(View.VISIBLE, senderView(R.id.post_send_tab_photo_flag).getVisibility());
        ShadowActivity.IntentForResult videos = shadowOf(sender).getNextStartedActivityForResult();
        assertEquals(VideoListActivity.class.getName(), videos.intent.getComponent().getClassName());
        // The video list is started with action 1 for the logged-in user 10000001.
        assertEquals(1, videos.intent.getIntExtra("action", 0));
        assertEquals("10000001", videos.intent.getStringExtra("userid"));
        VideoInfo video = new VideoInfo();
        video.setId("301");
        shadowOf(sender).receiveResult(videos.intent, Activity.RESULT_OK, new Intent().putExtra("video_info", video));
        assertEquals(View.VISIBLE, senderView(R.id.post_video_delete).getVisibility());

        // Sending uploads the picture, then posts, then finishes the sender.
        sender.getRightButton().performClick();
        until(() -> sender.isFinishing());
        assertEquals(1, BackendServer.getRequests("up").size());
        // One upload, sent under the name tmp_photo.png.
        assertEquals("tmp_photo.png", sent("up", "Filedata"));
        // the picture, made smaller as a JPEG
        assertTrue(BackendServer.getLastRequest("up").getBodyText().contains("JFIF"));
        // content is trimmed. type 2, img_id 9001 and video 301 go with an empty voice.
        assertEquals("周末一起来唱歌", sent("sendpost", "content"));
        assertEquals("11", sent("sendpost", "room_id"));
        assertEquals("2", sent("sendpost", "type"));
        assertEquals("9001", sent("sendpost", "img_id"));
        assertEquals("301", sent("sendpost", "video_id"));
        assertEquals("", sent("sendpost", "voice"));
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(sender).getResultCode());

        // back in the list, the first page is loaded again
        BackendServer.setAnswer("roompostlist", Await.standInData("roompostlist").replace("今晚包厢的音响真棒", "周末一起来唱歌"));
        // Handing the result back makes the list load its first page again.
        shadowOf(list).receiveResult(opened.intent, Activity.RESULT_OK, null);
        until(() -> "周末一起来唱歌".equals(rowText(postList(), 0, R.id.post_txt_content)));
        // A second roompostlist request with offsetid 0, and its first row shows the new post.
        assertEquals(2, BackendServer.getRequests("roompostlist").size());
        assertEquals("0", sent("roompostlist", "offsetid"));
    }

    @Test
    public void whatTheSenderRefusesIsRefusedAsItSays() throws Exception {
        UserInfo user = UserSession.getInstance().getUserInfo();
        // The user is kept before logging out so it can be restored later.
        UserSession.getInstance().logout();
        openList();
        list.getRightButton().performClick();
        // Logged out, the edit button asks in a dialog whether to log in, and starts no screen.
        assertEquals("登录后才能使用本功能，是否登录？", text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)));
        assertNull(shadowOf(list).getNextStartedActivity());

        // Restoring the saved user lets openSender open the sender.
        UserSession.getInstance().setUserInfo(user);
        openSender();
        senderView(R.id.post_send_tab_photo).performClick();
        // No file at the output path: the screen shows 无法打开图片 and leaves the delete button hidden.
        pickFromCamera(false);
        assertEquals("无法打开图片", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, senderView(R.id.post_pic_delete).getVisibility());

        // a picture the upload refuses five times: the post is not sent
        senderView(R.id.post_pic).performClick();
        pickFromCamera(true);
        until(() -> senderView(R.id.post_pic_delete).getVisibility() == View.VISIBLE);
        // The upload answers 500 every time.
        BackendServer.setAnswer("up", 500, "服务器忙");
        sender.getRightButton().performClick();
        until(() -> "图片上传失败，请再试一次".equals(ShadowToast.getTextOfLatestToast()));
        // Five upload attempts in all before the failure toast. No post is sent and the sender
        // stays open for another try.
        assertEquals(5, BackendServer.getRequests("up").size());
        assertTrue(BackendServer.getRequests("sendpost").isEmpty());
        assertFalse(sender.isFinishing());
    }

    /** Holds the record button down: recording starts a moment after the long press. */
    private static void pressToRecord(View button) throws Exception {
        button.performLongClick();
        // The main looper is moved on 100 ms, which runs the start that the long press left
        // pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the microphone's output: Robolectric's MediaRecorder writes none
        File record = new File(VoiceManager.getInstance().getRecordPath());
        // The recording file is written after recording starts, and its text is what the upload
        // body is checked for.
        record.getParentFile().mkdirs();
        Files.write(record.toPath(), "voice of the test".getBytes(StandardCharsets.UTF_8));
    }

    private static void release(View button) {
        long t = SystemClock.uptimeMillis();
        // Only an UP reaches the button, which ends the hold the long press began and stops the
        // recording.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void aVoiceCommentIsRecordedUploadedAndSentWithItsAddressAndLength() throws Exception {
        openDetail();
        // The voice tab shows the voice panel, whose tip gives the 20-second limit.
        detail.findViewById(R.id.send_comment_tab_voice).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.comment_voice_layout).getVisibility());
        TextView tip = detail.findViewById(R.id.comment_voice_tip);
        assertEquals("长按开始录音,最长20秒", text(tip));
        View button = detail.findViewById(R.id.comment_voice_play);
        pressToRecord(button);
        assertEquals("录音中...", text(tip));
        // The duration shows whole seconds: after 3050 ms it reads 3''.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3050));
        assertEquals("3''", text(detail.findViewById(R.id.comment_voice_duration)));
        release(button);
        assertEquals("点击播放", text(tip));

        View send = detail.findViewById(R.id.send_comment_button);
        assertTrue(send.isEnabled());
        // Sending uploads the recording first and then sends the comment, which shows first with
        // its length.
        send.performClick();
        until(() -> rows(commentList()) == 3 && "3''".equals(rowText(commentList(), 0, R.id.comment_voice_txt)));
        // The recording is uploaded as record.amr with the bytes written in pressToRecord.
        assertEquals("record.amr", sent("uploadfile", "Filedata"));
        assertTrue(BackendServer.getLastRequest("uploadfile").getBodyText().contains("voice of the test"));
        assertEquals("http://m.app.example/voice/702.amr", sent("sendpostcomment", "voice"));
        // The address returned by the upload and the duration of 3 go with the comment, and the
        // tip returns to its opening text.
        assertEquals("3", sent("sendpostcomment", "duration"));
        assertEquals("长按开始录音,最长20秒", text(tip));
    }

    @Test
    public void aVoicePostStopsRecordingAtTwentySecondsAndIsSentWithItsAddress() throws Exception {
        openList();
        openSender();
        // The voice tab of the sender is used, with its own record button.
        senderView(R.id.post_send_tab_voice).performClick();
        pressToRecord(senderView(R.id.post_voice_play));
        // 25 seconds pass the 20-second cap. Recording stops on its own, a toast says so, and the
        // duration reads 20''.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertEquals("录音已经20秒了，不能再录了", ShadowToast.getTextOfLatestToast());
        assertEquals("20''", text(senderView(R.id.post_voice_duration)));
        assertEquals("点击播放", text(senderView(R.id.post_voice_tip)));

        sender.getRightButton().performClick();
        until(() -> sender.isFinishing());
        assertEquals("http://m.app.example/voice/702.amr", sent("sendpost", "voice"));
        assertEquals("20", sent("sendpost", "duration"));
        // A voice-only post sends 0 for img_id and video_id. The voice goes through uploadfile, so
        // up gets no request.
        assertEquals("0", sent("sendpost", "img_id"));
        assertEquals("0", sent("sendpost", "video_id"));
        assertTrue(BackendServer.getRequests("up").isEmpty());
    }
}
