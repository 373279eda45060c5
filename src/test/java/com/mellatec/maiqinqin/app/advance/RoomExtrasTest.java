package com.mellatec.maiqinqin.app.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.show.KTVRoomActivity;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.common.fragment.SimpleFragmentPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;
import dialog.InputDialog;
import io.vov.vitamio.widget.VideoView;

/** The room's extras: check-in from the audience tab, the advance tab's screens, song orders, reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RoomExtrasTest {

    /**
     * Its shadow supplies the intents that clicks start, since Robolectric records started
     * activities instead of launching them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * enter sets this and leave tears it down; a test that enters twice must destroy the first
     * room itself, because the field then holds only the second.
     */
    private ActivityController<KTVRoomActivity> room;

    @Before
    public void startStandIns() throws Exception {
        Await.startStandIns();
        // In the audience list this user's own row is at position 1, which the check-in tests rely
        // on.
        Await.logIn("我是麦友");
    }

    @After
    public void leave() throws Exception {
        // The field is null when a test ends before entering a room.
        if (room != null) {
            room.pause().stop().destroy();
        }
        Await.settle();
    }

    /** Lets the main looper's clock run while the stand-ins answer. */
    private static void until(Callable<Boolean> done) throws Exception {
        // This does the same as StartExample.runUntil.
        Await.whileClockRuns(100, done);
    }

    /** Enters the room of the KTV tab's row, as the tab hands it on, and opens the chat tab tab. */
    private View enter(int row, int tab) throws Exception {
        // Adapter positions count the header views, so the wanted row is offset by them: with one
        // header, row 0 is position 1.
        ListView rooms = Await.ktvTabRooms(row + 1);
        int position = rooms.getHeaderViewsCount() + row;
        // A fresh row view from getView stands in for the clicked view.
        rooms.performItemClick(rooms.getAdapter().getView(position, null, rooms), position, 0);
        // The KTV tab only records the intent, so the room is built from that same intent to keep
        // its extras.
        room = Robolectric.buildActivity(KTVRoomActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        until(() -> "麦霸小美".equals(text(room.get().findViewById(R.id.video_shower_name))));
        ((TabHost) room.get().findViewById(R.id.chat_content_panel)).getTabWidget().getChildTabViewAt(tab).performClick();
        ViewPager pager = room.get().findViewById(R.id.chat_content_pager);
        // The page view of the chosen tab is what the callers search for rows and blocks.
        return ((SimpleFragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /** The audience tab's row of position, once the room's users have loaded. */
    private static View audienceRow(View audienceTab, int position) throws Exception {
        ListView list = audienceTab.findViewById(R.id.audience_list);
        until(() -> list.getAdapter().getCount() > 4);
        return list.getAdapter().getView(position, null, list);
    }

    /** Clicks clicked and starts the screen of the intent it sent. */
    private <T extends Activity> T open(View clicked, Class<T> expected) {
        clicked.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // If the click started nothing, next is null and this line throws before the screen is
        // built.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Building from the recorded intent passes its extras, such as the KTV and user, on to the
        // screen.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The view under root that shows text. */
    private static View find(View root, String text) {
        // The search goes depth first and returns the first match in child order, or null if no
        // TextView shows exactly this text.
        if (root instanceof TextView && text.equals(text(root))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Dialog dialog() {
        // This is always the most recently created dialog, so dialog() and confirm() act on
        // whichever dialog the last click opened.
        return ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        // In these dialogs button_left is the confirm button.
        dialog().findViewById(R.id.button_left).performClick();
    }

    @Test
    public void theUserChecksInFromTheAudienceTabAndTheStandInGetsTheCheckIn() throws Exception {
        // Row 0 is the first KTV, and the audience tab is tab 1; row 1 of the audience list is
        // this user, whose row offers check-in.
        View me = audienceRow(enter(0, 1), 1);
        assertEquals(View.VISIBLE, me.findViewById(R.id.check_in_entry).getVisibility());
        CheckinActivity checkin = open(me.findViewById(R.id.check_in_entry), CheckinActivity.class);
        // The submit button starts disabled.
        assertFalse(checkin.getRightButton().isEnabled());

        // The people dialog holds two seek bars; setting them to 3 and 2 gives the text "3男2女".
        checkin.findViewById(R.id.people_panel).performClick();
        ((SeekBar) dialog().findViewById(R.id.male_count).findViewById(R.id.dialog_seekbar)).setProgress(3);
        ((SeekBar) dialog().findViewById(R.id.female_count).findViewById(R.id.dialog_seekbar)).setProgress(2);
        confirm();
        assertEquals("3男2女", text(checkin.findViewById(R.id.people)));
        // no room number yet: nothing is sent
        checkin.getRightButton().performClick();
        // The toast confirms the missing room number stopped the send; the count of two sign
        // requests further on confirms that no request went out.
        assertEquals("请选择包房号", ShadowToast.getTextOfLatestToast());

        checkin.findViewById(R.id.room_name_panel).performClick();
        ((InputDialog) dialog()).getField(0).setText("A6");
        confirm();
        checkin.findViewById(R.id.accept_panel).performClick();
        // The accept dialog's option is picked by its text, then confirmed.
        find(dialog().getWindow().getDecorView(), "愿意").performClick();
        confirm();
        assertEquals("A6", text(checkin.findViewById(R.id.room_name)));
        assertEquals("愿意", text(checkin.findViewById(R.id.accept)));

        // a refused check-in shows the backend's message and stays
        BackendServer.setAnswer("sign", 301, "今天已经签到过了");
        checkin.getRightButton().performClick();
        until(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(checkin.isFinishing());
        // Lifting the forced answer lets the next submit succeed and finish the screen.
        BackendServer.clearAnswer("sign");
        checkin.getRightButton().performClick();
        until(checkin::isFinishing);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, BackendServer.getRequests("sign").size());
        BackendServer.Request sign = BackendServer.getLastRequest("sign");
        // ktvid 11 is the id of the first KTV row, the one entered; accept "1" is what "愿意" sends.
        assertEquals("11", sign.getParam("ktvid"));
        assertEquals("10000001", sign.getParam("userid"));
        assertEquals("A6", sign.getParam("roomnumber"));
        assertEquals("3", sign.getParam("male"));
        assertEquals("2", sign.getParam("female"));
        assertEquals("1", sign.getParam("accept"));
    }

    @Test
    public void aCheckInChangedOnlyInItsRoomKeepsItsPeopleAndAccept() throws Exception {
        BackendServer.setAnswer("getuserlist", Await.standInData("getuserlist").replace("\"nickname\": \"我是麦友\",",
                "\"nickname\": \"我是麦友\", \"roomnumber\": \"A8\", \"male\": \"2\", \"female\": \"1\", \"accept\": \"1\","));
        CheckinActivity checkin = open(audienceRow(enter(0, 1), 1).findViewById(R.id.check_in_entry), CheckinActivity.class);
        // The screen is prefilled from that entry.
        assertEquals("2男1女", text(checkin.findViewById(R.id.people)));
        checkin.findViewById(R.id.room_name_panel).performClick();
        ((InputDialog) dialog()).getField(0).setText("B2");
        confirm();
        checkin.getRightButton().performClick();
        until(checkin::isFinishing);
        BackendServer.Request sign = BackendServer.getLastRequest("sign");
        // Only the room changed, so male, female and accept go out as they came from the entry.
        assertEquals("B2", sign.getParam("roomnumber"));
        assertEquals("2", sign.getParam("male"));
        assertEquals("1", sign.getParam("female"));
        assertEquals("1", sign.getParam("accept"));
    }

    @Test
    public void anotherUsersCheckInIsOnlyShownAndAFarRoomOffersNoCheckIn() throws Exception {
        // Row 2 in the second KTV's audience list is another user, whose row shows a check-in made
        // of room plus 包房, the people and, for accept 1, 欢迎蹭唱.
        View ming = audienceRow(enter(1, 1), 2);
        assertEquals("A8包房 2男1女 欢迎蹭唱", text(ming.findViewById(R.id.check_in_info)));
        CheckinActivity checkin = open(ming.findViewById(R.id.check_in_entry), CheckinActivity.class);
        assertEquals("A8", text(checkin.findViewById(R.id.room_name)));
        assertEquals("2男1女", text(checkin.findViewById(R.id.people)));
        assertEquals("愿意", text(checkin.findViewById(R.id.accept)));
        // Another user's check-in opens read-only: there is no submit button, and the room panel
        // opens no input dialog.
        assertEquals(View.GONE, checkin.getRightButton().getVisibility());
        checkin.findViewById(R.id.room_name_panel).performClick();
        assertFalse(dialog() instanceof InputDialog);
        // The room is destroyed here because the next enter replaces the field that leave tears
        // down.
        room.pause().stop().destroy();

        // the KTV tab lists the first KTV 250 km away
        BackendServer.setAnswer("roomlist", Await.standInData("roomlist").replace("\"distance\": 1.2", "\"distance\": 250"));
        View far = audienceRow(enter(0, 1), 1);
        // Even the user's own row offers no check-in there.
        assertEquals(View.GONE, far.findViewById(R.id.check_in_entry).getVisibility());
    }

    @Test
    public void theAdvanceTabsApplicationsSendTheTypedPhoneWithTheRoom() throws Exception {
        // Tab 2 is the advance tab.
        View advance = enter(0, 2);
        ApplyShowActivity apply = open(advance.findViewById(R.id.adv_apply_show_block), ApplyShowActivity.class);
        assertFalse(apply.getRightButton().isEnabled());
        // the preview is the startup data's MV
        apply.findViewById(R.id.video_play).performClick();
        VideoView preview = apply.findViewById(R.id.prev_video);
        // The preview URI is set later, so the test waits for the shadow to record it.
        until(() -> shadowOf(preview).getVideoURIString() != null);
        assertEquals("http://video.app.example/mv/intro.mp4", shadowOf(preview).getVideoURIString());

        TextView phone = apply.findViewById(R.id.phone_edit);
        // Seven digits are too short; the dialog appears, and the single applyshow request counted
        // below shows this try sent nothing.
        phone.setText("1381234");
        apply.getRightButton().performClick();
        assertEquals("你填写的手机号太短，请填写11位手机号", text(dialog().findViewById(R.id.dialog_message)));
        phone.setText("13812345678");
        apply.getRightButton().performClick();
        until(apply::isFinishing);
        assertEquals("申请表演成功", ShadowToast.getTextOfLatestToast());
        BackendServer.Request show = BackendServer.getLastRequest("applyshow");
        assertEquals("11", show.getParam("ktvid"));
        assertEquals("13812345678", show.getParam("mobileno"));
        assertEquals(1, BackendServer.getRequests("applyshow").size());

        CustomiseMVActivity customise = open(advance.findViewById(R.id.adv_customise_mv_block), CustomiseMVActivity.class);
        ((TextView) customise.findViewById(R.id.phone_edit)).setText("13987654321");
        // A 302 refusal for applyroom shows its message as a toast and leaves the screen open.
        BackendServer.setAnswer("applyroom", 302, "该时段已约满");
        customise.getRightButton().performClick();
        until(() -> "该时段已约满".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(customise.isFinishing());
        BackendServer.clearAnswer("applyroom");
        customise.getRightButton().performClick();
        until(customise::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        BackendServer.Request mv = BackendServer.getLastRequest("applyroom");
        assertEquals("11", mv.getParam("ktvid"));
        assertEquals("13987654321", mv.getParam("mobileno"));
        assertEquals("1", mv.getParam("count"));
    }

    /** The order screen, from the room's advance tab. */
    private OrderSongActivity orderSong() throws Exception {
        // The order block is on the advance tab of the first KTV.
        return open(enter(0, 2).findViewById(R.id.adv_order_song_block), OrderSongActivity.class);
    }

    @Test
    public void theKtvsOrdersShowAndATypedOrderIsSent() throws Exception {
        OrderSongActivity order = orderSong();
        // The right button of the order screen opens the list of the KTV's orders.
        OrderSongListActivity orders = open(order.getRightButton(), OrderSongListActivity.class);
        ListView list = orders.findViewById(R.id.demand_song_listview);
        // The test waits for at least two rows past the headers; first is the first real row.
        until(() -> list.getAdapter().getCount() >= 2 + list.getHeaderViewsCount());
        assertEquals("11", BackendServer.getLastRequest("getvodlist").getParam("ktvid"));
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        // The row title joins the orderer's nickname and room number with spaces.
        assertEquals("阿明   包房号码:A8", text(row.findViewById(R.id.vod_title)));
        assertEquals("一首朋友送给兄弟们", text(row.findViewById(R.id.vod_words)));
        // a row leads to its orderer
        list.performItemClick(row, first, list.getAdapter().getItemId(first));
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10000003", profile.getStringExtra("userid"));

        ((TextView) order.findViewById(R.id.roomno)).setText("C3");
        ((TextView) order.findViewById(R.id.words)).setText("一首甜蜜蜜送给楼下的小美");
        order.findViewById(R.id.commit).performClick();
        until(order::isFinishing);
        assertEquals("点歌成功", ShadowToast.getTextOfLatestToast());
        BackendServer.Request vod = BackendServer.getLastRequest("vod");
        assertEquals("11", vod.getParam("ktvid"));
        assertEquals("10000001", vod.getParam("userid"));
        assertEquals("C3", vod.getParam("roomno"));
        assertEquals("一首甜蜜蜜送给楼下的小美", vod.getParam("words"));
    }

    @Test
    public void anOrderNeedsARoomAndWordsOfAtMost14AndARefusalShowsItsMessage() throws Exception {
        OrderSongActivity order = orderSong();
        TextView roomNo = order.findViewById(R.id.roomno);
        TextView words = order.findViewById(R.id.words);
        words.setText("生日快乐");
        order.findViewById(R.id.commit).performClick();
        // With no room number the check stops the order first, even though the words are filled
        // in.
        assertEquals("包间号不能为空", ShadowToast.getTextOfLatestToast());
        roomNo.setText("C3");
        // Words of spaces only count as empty, and focus moves to the words field.
        words.setText("  ");
        order.findViewById(R.id.commit).performClick();
        assertEquals("点歌内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(words.hasFocus());
        // Idling the main looper lets any send that was posted run before the test checks that no
        // vod request exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BackendServer.getRequests("vod").isEmpty());

        // Sixteen characters are typed and the field keeps 14: the first ten, then four more.
        words.setText("一二三四五六七八九十一二三四五六");
        assertEquals("一二三四五六七八九十一二三四", text(words));
        // A 303 refusal shows its message and keeps the screen open; the recorded request shows
        // the shortened words were sent.
        BackendServer.setAnswer("vod", 303, "麦穗不足，请先充值");
        order.findViewById(R.id.commit).performClick();
        until(() -> "麦穗不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(order.isFinishing());
        assertEquals("一二三四五六七八九十一二三四", BackendServer.getLastRequest("vod").getParam("words"));
    }

    /** The report screen, from the options of 阿明's row in the audience tab. */
    private ReportWarnActivity report() throws Exception {
        View audience = enter(0, 1);
        // A click on the info panel of row 2 shows that row's options.
        audienceRow(audience, 2).findViewById(R.id.audience_info_panel).performClick();
        // The row is built again after the click, and the report option is taken from that new
        // view.
        return open(audienceRow(audience, 2).findViewById(R.id.aud_report), ReportWarnActivity.class);
    }

    @Test
    public void aReportReachesTheStandInWithTheUserAndTheKtv() throws Exception {
        ReportWarnActivity report = report();
        ((TextView) report.findViewById(R.id.report_input)).setText("在房间里骂人");
        report.findViewById(R.id.send_report).performClick();
        until(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        BackendServer.Request sent = BackendServer.getLastRequest("report");
        // reportuid is the reported user of row 2, and ktvid is the entered KTV.
        assertEquals("10000003", sent.getParam("reportuid"));
        assertEquals("11", sent.getParam("ktvid"));
        assertEquals("在房间里骂人", sent.getParam("content"));
    }

    @Test
    public void anEmptyReportIsNotSentAndARefusedOneShowsTheMessage() throws Exception {
        ReportWarnActivity report = report();
        ((TextView) report.findViewById(R.id.report_input)).setText("   ");
        report.findViewById(R.id.send_report).performClick();
        assertEquals("举报内容不能为空", ShadowToast.getTextOfLatestToast());
        // Idling first makes sure no request was posted before the test checks that none arrived.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BackendServer.getRequests("report").isEmpty());

        // Unlike the other screens, this refusal shows its message in a dialog rather than a
        // toast, so the test waits for the dialog to show.
        BackendServer.setAnswer("report", 304, "你已经举报过TA了");
        ((TextView) report.findViewById(R.id.report_input)).setText("刷屏");
        report.findViewById(R.id.send_report).performClick();
        until(() -> dialog() != null && dialog().isShowing());
        assertEquals("你已经举报过TA了", text(dialog().findViewById(R.id.dialog_message)));
        assertFalse(report.isFinishing());
    }
}
