/*
 * Drives KTVRoomActivity under Robolectric against the BackendServer and ChatServer test servers,
 * and checks entering a room, public and private chat, moderation, kicks, votes and colour bars.
 * Each test sets the logged-in user through UserSession and opens a room with an Intent that
 * carries a KTVInfo. It then polls the views with until, which keeps the main looper's clock
 * running until a condition holds. A second socket client, Other, joins the same chat room to
 * watch what the activity sends and to post messages into it. The controller and that client are
 * torn down after each test.
 */
package com.mellatec.maiqinqin.app.show;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.chat.NicknameSpan;
import com.mellatec.maiqinqin.common.fragment.SimpleFragmentPagerAdapter;
import com.mellatec.maiqinqin.core.api.data.KTVInfo;
import com.mellatec.maiqinqin.core.api.data.UserInfo;
import com.mellatec.maiqinqin.lib.utils.UrlUtils;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.common.StoragePaths;
import app.input.UserSession;
import backend.BackendServer;
import chat.ChatServer;
import io.vov.vitamio.widget.VideoView;
import socket.SocketConnection;

/** On a phone's screen, where the chat keeps room beside the emoticon panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class KTVRoomActivityTest {

    /** Another user in the room: a plain chat client that keeps the public messages it gets. */
    public static class Other {
        /**
         * Messages are appended in arrival order, and the tests read them by index in that order.
         */
        public final List<HashMap<String, Object>> messages = new ArrayList<HashMap<String, Object>>();

        /**
         * Invoked by name for the room's getMessage event, as the Listener in MessageHelperTest
         * also relies on. It is synchronized so that deliveries append one at a time.
         */
        public synchronized void getMessage(HashMap<String, Object> map) {
            messages.add(map);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Other other = new Other();
    /**
     * Stays null until open runs; leave tears down only a controller that exists.
     */
    private ActivityController<KTVRoomActivity> controller;
    private KTVRoomActivity room;
    /**
     * Set only by otherJoins and closed in leave, so tests without a second user leave it null.
     */
    private SocketConnection otherClient;

    @Before
    public void startStandIns() throws Exception {
        // The test servers start first, then an ordinary user (type 0) logs in. Tests that need
        // moderator rights call logIn(1) again before they open the room.
        Await.startStandIns();
        logIn(0);
    }

    @After
    public void leave() {
        if (controller != null) {
            // Runs the rest of the lifecycle in order so that no live room outlives its test. When
            // a test reopens a room, this tears down the last controller.
            controller.pause().stop().destroy();
        }
        if (otherClient != null) {
            otherClient.close();
        }
    }

    /**
     * Both user types share id 10000001, which the chat and kick payloads are checked against.
     * Type 1 is the moderator who sees the mute and kick options; type 0 sees neither.
     */
    private static void logIn(int userType) {
        UserInfo me = new UserInfo();
        me.setUserId("10000001");
        me.setNickName("我是麦友");
        me.setUserType(userType);
        UserSession.getInstance().setUserInfo(me);
    }

    /** Opens room ktvId as a row of the live tab does. */
    private void open(int ktvId) {
        // Only the id and name travel in the Intent. The performer, votes and video come from the
        // backend's answers for that id.
        KTVInfo ktv = new KTVInfo();
        ktv.setId(ktvId);
        ktv.setName("欢唱KTV王府井店");
        // setup() takes the activity through create, start and resume, so loading and connecting
        // begin before open returns. The answers land only while until runs the clock.
        controller = Robolectric.buildActivity(KTVRoomActivity.class,
                new Intent(app, KTVRoomActivity.class).putExtra("ktv_info", ktv)).setup();
        room = controller.get();
    }

    /** Opens room ktvId and waits for the chat's welcome and the room's info. */
    private void enter(int ktvId) throws Exception {
        open(ktvId);
        // Both conditions are needed, and either may come first: the welcome row shows the chat
        // has connected, and the performer's name shows the room's info has arrived.
        until(() -> rows().contains("欢迎 我是麦友 进入房间") && "麦霸小美".equals(text(R.id.video_shower_name)));
    }

    /** 阿明 (10000003), one of the room's audience, joins the room's chat. */
    private void otherJoins(int ktvId) throws Exception {
        // The client registers Other before connecting so that no early event is missed.
        otherClient = new SocketConnection();
        otherClient.client(other);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userid", "10000003");
        params.put("nickname", "阿明");
        // Connects with the same userid and nickname parameters the room's chat uses, to the
        // address ChatServer.url builds from the room id.
        otherClient.connect(ChatServer.url(String.valueOf(ktvId)), params);
        // Waiting for 阿明's welcome in the activity's own chat proves that both clients share the
        // room before anything is sent.
        until(() -> rows().contains("欢迎 阿明 进入房间"));
    }

    /** Lets the main looper's clock run (the room's delayed posts) while the stand-ins answer. */
    private static void until(Callable<Boolean> done) throws Exception {
        Await.whileClockRuns(100, done);
    }

    private String text(int id) {
        // Reads a TextView of the activity; any other view kind under id fails the cast.
        return ((TextView) room.findViewById(id)).getText().toString();
    }

    private TabHost tabs() {
        return room.findViewById(R.id.chat_content_panel);
    }

    private ListView list(int page, int id) {
        ViewPager pager = room.findViewById(R.id.chat_content_pager);
        // Pages are fetched from the adapter's fragments, so a list is found even on a page that
        // isn't showing. Page 0 is the public chat and page 1 the audience.
        return ((SimpleFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(id);
    }

    /** The row at position as the list shows it (rows may lie beyond the list's visible part). */
    private static View row(android.widget.AbsListView list, int position) {
        // Passing null as convertView makes the adapter build a fresh row. The row therefore
        // reflects the adapter's current data, with no recycled view involved.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts of the public chat's rows. */
    private List<String> rows() {
        List<String> texts = new ArrayList<String>();
        ListView list = list(0, R.id.chat_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each entry is the row's full text, e.g. "阿明 说: 欢迎欢迎" for a public message or "我是麦友 对
            // 阿明 说: 你好" for a private one.
            texts.add(text(row(list, i), R.id.chat_txt_item));
        }
        return texts;
    }

    /** Types text into the chat bar and sends it. */
    private void say(String text) {
        ((TextView) room.findViewById(R.id.et_comment)).setText(text);
        room.findViewById(R.id.layout_send).performClick();
    }

    /** Taps nickname in the public chat's row that reads rowText. */
    private void tapNickname(String rowText, String nickname) {
        // lastIndexOf picks the newest row when the same text occurs more than once.
        TextView view = row(list(0, R.id.chat_listview), rows().lastIndexOf(rowText)).findViewById(R.id.chat_txt_item);
        Spanned text = (Spanned) view.getText();
        // A row may carry several NicknameSpans. The span clicked is the one whose covered text
        // equals nickname exactly, and onClick is called directly as a tap would call it.
        for (NicknameSpan span : text.getSpans(0, text.length(), NicknameSpan.class)) {
            if (nickname.equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) {
                span.onClick(view);
                return;
            }
        }
        // Fails the test when no span in that row covers nickname.
        throw new AssertionError("no link " + nickname + " in " + rowText);
    }

    /** The titles of the showing popup; clicks the one titled choice (if not null). */
    private List<String> popup(String choice) {
        // Takes the application's most recently shown popup and fails unless it is showing.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        ListView items = popup.getContentView().findViewById(R.id.pop_listview);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            titles.add(text(row(items, i), R.id.popup_title));
        }
        // A null or absent choice gives -1, so the call only reads the titles. The colour bar test
        // polls this way until its list has loaded.
        int i = titles.indexOf(choice);
        if (i >= 0) {
            items.performItemClick(row(items, i), i, items.getAdapter().getItemId(i));
        }
        return titles;
    }

    /** Opens the audience tab and waits for the room's users. */
    private ListView audience() throws Exception {
        // Tab 1 is the audience.
        tabs().getTabWidget().getChildTabViewAt(1).performClick();
        ListView list = list(1, R.id.audience_list);
        // The list needs more than four rows: four users plus the trailing total row, the fifth,
        // which reads 游客数量. Reaching that count shows the user list has arrived.
        until(() -> list.getAdapter().getCount() > 4);
        return list;
    }

    /** Opens the options of the audience row at position. */
    private static View options(ListView list, int position) {
        // The row is built again after the click. That fresh build shows the options the click
        // opened, because the first one is discarded.
        row(list, position).findViewById(R.id.audience_info_panel).performClick();
        return row(list, position);
    }

    /**
     * Builds the ServerSendKickUser payload. userid and nickname name who kicks; kickuserid and
     * kicknickname name who is kicked.
     */
    private static Map<String, String> kick(String userId, String nickname, String kickUserId, String kickNickname) {
        Map<String, String> kick = new HashMap<String, String>();
        kick.put("userid", userId);
        kick.put("nickname", nickname);
        kick.put("kickuserid", kickUserId);
        kick.put("kicknickname", kickNickname);
        return kick;
    }

    @Test
    public void enteringLoadsTheRoomConnectsToItsChatAndPlaysThePerformersVideoOnWifi() throws Exception {
        enter(21);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the welcome closed "connecting"
        assertEquals("21", BackendServer.getLastRequest("getvid").getParam("ktvid"));
        assertEquals("21", BackendServer.getLastRequest("getuserlist").getParam("ktvid"));
        // enter has already waited for the welcome, so the connect is in by then and no wait is
        // given.
        ChatServer.Received connect = ChatServer.start().awaitReceived("connect", 0);
        assertEquals("21", connect.room);
        assertEquals("我是麦友", connect.nickname);
        assertEquals("麦霸小美", text(R.id.shower_nickname));
        // The vote label shows the room's count in the form 赞(n).
        assertEquals("赞(36)", text(R.id.vote_count));

        // Robolectric's network is a mobile one: no video there
        VideoView video = room.findViewById(R.id.show_video);
        // The blind covers the player, and its hint gives the reason, while the network is not
        // wifi.
        assertEquals(View.VISIBLE, room.findViewById(R.id.blind).getVisibility());
        assertEquals("为节省您的流量，非WIFI网络不能播放视频", text(R.id.blind_hint));
        assertNull(shadowOf(video).getVideoURIString());
        // on wifi the performer's video goes to the player
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // After the network is switched, the connectivity broadcast lets the activity re-read it
        // and hand the video to the player.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        until(() -> shadowOf(video).getVideoURIString() != null);
        assertEquals("http://live.app.example/ktv/21.m3u8", shadowOf(video).getVideoURIString());
    }

    @Test
    public void aTypedMessageGoesToTheRoomAndComesBackWithTheSendersNickname() throws Exception {
        enter(22);
        otherJoins(22);

        say("大家好");
        // The sender's own row appears only once the chat server sends the message back.
        until(() -> rows().contains("我是麦友 说: 大家好"));
        Map<String, Object> sent = ChatServer.start().awaitReceived("sendMessage", 0).payload();
        // A public message is addressed to 所有人 with touserid -1.
        assertEquals("所有人", sent.get("tonickname"));
        assertEquals("-1", sent.get("touserid"));
        // The input is cleared once the message has been sent.
        assertEquals("", text(R.id.et_comment));
        // Other receives exactly this one message, carrying the sender's nickname.
        until(() -> other.messages.size() == 1);
        assertEquals("我是麦友", other.messages.get(0).get("fromnickname"));

        // Other posts publicly with the same addressing the app uses for public messages.
        MessageHelper.sendMessage(otherClient, "欢迎欢迎", "所有人", "-1");
        until(() -> rows().contains("阿明 说: 欢迎欢迎"));

        // an emoticon picked from the panel shows as its picture
        room.findViewById(R.id.btn_emoctions).performClick();
        // The emoticon pager gets its pages only after the button is tapped. More than one child
        // means the grids exist.
        until(() -> ((ViewGroup) room.findViewById(R.id.vp_contains)).getChildCount() > 1);
        ViewGroup pages = room.findViewById(R.id.vp_contains);
        GridView faces = null;
        // Takes the first child that is a GridView. The wait above has made sure the pager has
        // children.
        for (int i = 0; faces == null; i++) {
            faces = pages.getChildAt(i) instanceof GridView ? (GridView) pages.getChildAt(i) : null;
        }
        // Picking face 3 puts its code into the input, and the send posts it. The row's text keeps
        // "[face3]" while an ImageSpan draws the picture over it.
        faces.performItemClick(row(faces, 3), 3, 3);
        room.findViewById(R.id.layout_send).performClick();
        until(() -> rows().contains("我是麦友 说: [face3]"));
        Spanned face = (Spanned) ((TextView) row(list(0, R.id.chat_listview), rows().indexOf("我是麦友 说: [face3]"))
                .findViewById(R.id.chat_txt_item)).getText();
        // Exactly one ImageSpan covers the one code.
        assertEquals(1, face.getSpans(0, face.length(), ImageSpan.class).length);

        // an empty message is not sent
        ChatServer.start().clearReceived();
        say("   ");
        assertEquals("请输入有效内容", ShadowToast.getTextOfLatestToast());
        // With a 500 wait, awaitReceived gives null when no sendMessage arrives in that time.
        assertNull(ChatServer.start().awaitReceived("sendMessage", 500));
    }

    @Test
    public void aMessageToOneUserChosenFromANicknameOrTheAudienceShowsToBoth() throws Exception {
        enter(23);
        otherJoins(23);
        MessageHelper.sendMessage(otherClient, "我在3号包房", "所有人", "-1");
        until(() -> rows().contains("阿明 说: 我在3号包房"));

        tapNickname("阿明 说: 我在3号包房", "阿明");
        // An ordinary user's nickname popup offers profile, gift and chat. Picking chat makes 阿明
        // the target shown in chat_send_to.
        assertEquals(asList("TA的档案", "送TA礼物", "与TA聊天"), popup("与TA聊天"));
        assertEquals("阿明", text(R.id.chat_send_to));
        say("你好");
        // A private row reads "sender 对 receiver 说: text". By now Other has two messages, and the
        // second is this private one.
        until(() -> rows().contains("我是麦友 对 阿明 说: 你好") && other.messages.size() == 2);
        assertEquals("10000003", other.messages.get(1).get("touserid"));
        assertEquals("你好", other.messages.get(1).get("content"));

        // Audience row 3 is 丽丽 (10000004); the order is performer, self, 阿明, 丽丽.
        View lili = options(audience(), 3);
        // no moderator: neither mute nor kick
        assertEquals(View.GONE, lili.findViewById(R.id.aud_forbid).getVisibility());
        assertEquals(View.GONE, lili.findViewById(R.id.aud_kickout).getVisibility());
        // Choosing chat in the options switches back to the public chat tab (0) and sets 丽丽 as the
        // target.
        lili.findViewById(R.id.aud_chat).performClick();
        assertEquals(0, tabs().getCurrentTab());
        assertEquals("丽丽", text(R.id.chat_send_to));
        say("丽丽好");
        until(() -> rows().contains("我是麦友 对 丽丽 说: 丽丽好"));
        assertEquals("10000004", ChatServer.start().awaitReceived("sendMessage", 0).payload().get("touserid"));
    }

    @Test
    public void theAudienceShowsTheRoomsUsersAndAModeratorMutesAndKicksThem() throws Exception {
        // Type 1 is set before the room opens, so the room sees a moderator from the start.
        logIn(1);
        enter(24);
        otherJoins(24);
        ListView list = audience();
        // The tab shows the room's reported total of 36 and not the number of rows, which is five
        // here.
        assertEquals("观众(36)", text(tabs().getTabWidget().getChildTabViewAt(1), R.id.indicator_txt));
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < 4; i++) {
            names.add(text(row(list, i), R.id.audience_name));
        }
        assertEquals(asList("麦霸小美", "我是麦友", "阿明", "丽丽"), names);
        // The performer comes first and is the only one marked with shower_mark in this check. The
        // fifth row gives the guest count.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.shower_mark).getVisibility());
        assertEquals("游客数量:5", text(row(list, 4), R.id.audience_total));

        // mute 阿明 from his options in the audience list
        options(list, 2).findViewById(R.id.aud_forbid).performClick();
        Map<String, Object> ban = ChatServer.start().awaitReceived("banmessage", 5000).payload();
        assertEquals("10000001", ban.get("userid"));
        assertEquals("10000003", ban.get("banuserid"));
        until(() -> rows().contains("阿明 被 我是麦友禁言"));
        // The mute notice comes back through the chat, and the toast names a 30-minute mute.
        assertEquals("你已禁言阿明 30分钟", ShadowToast.getTextOfLatestToast());

        // kick him from the popup of his nickname in the notice
        tapNickname("阿明 被 我是麦友禁言", "阿明");
        // A moderator's popup adds mute and kick to the three ordinary entries.
        assertEquals(asList("TA的档案", "送TA礼物", "与TA聊天", "禁言30分", "踢出房间"), popup("踢出房间"));
        // Kicking goes to the backend as kickuser with the room and the kicked id, not to the
        // chat.
        BackendServer.Request kick = BackendServer.awaitRequest("kickuser", 5000);
        assertEquals("24", kick.getParam("ktvid"));
        assertEquals("10000003", kick.getParam("kickuid"));
        // the backend then tells the room
        ChatServer.start().sendToRoom("24", "ServerSendKickUser", kick("10000001", "我是麦友", "10000003", "阿明"));
        until(() -> rows().contains("阿明 被 我是麦友踢出房间"));
        assertEquals("你已把阿明踢出房间1个小时", ShadowToast.getTextOfLatestToast());
        // Once 阿明 is kicked he leaves the audience list, so row 2 now holds 丽丽.
        assertEquals("丽丽", text(row(list, 2), R.id.audience_name));
        // his nickname in the notice links to him: the popup's profile is his
        tapNickname("阿明 被 我是麦友踢出房间", "阿明");
        popup("TA的档案");
        // The profile is started for the kicked user's id even though he has left the room.
        assertEquals("10000003", shadowOf(app).getNextStartedActivity().getStringExtra("userid"));

        // kicking from the audience list asks the backend too
        BackendServer.clearRequests();
        options(list, 2).findViewById(R.id.aud_kickout).performClick();
        // Row 2 is now 丽丽, so her id 10000004 is the one kicked.
        assertEquals("10000004", BackendServer.awaitRequest("kickuser", 5000).getParam("kickuid"));
    }

    @Test
    public void aKickBeforeTheRoomsInfoHasComeShowsInTheChat() throws Exception {
        // With getuserlist set to answer "x", the room's info never arrives, and enter would wait
        // for it. So the room is opened and only the welcome is awaited.
        BackendServer.setAnswer("getuserlist", 500, "x");
        open(28);
        until(() -> rows().contains("欢迎 我是麦友 进入房间"));
        otherJoins(28);
        ChatServer.start().sendToRoom("28", "ServerSendKickUser", kick("10000009", "管理员", "10000003", "阿明"));
        // The kick notice still shows without the user list. Here the kicker is 管理员, not the
        // logged-in user.
        until(() -> rows().contains("阿明 被 管理员踢出房间"));
    }

    @Test
    public void aKickedUserIsSentOutAndCannotComeBack() throws Exception {
        enter(26);
        // The kicked user is the logged-in one, so the activity finishes itself and toasts the
        // one-hour kick.
        ChatServer.start().sendToRoom("26", "ServerSendKickUser", kick("10000009", "管理员", "10000001", "我是麦友"));
        until(() -> room.isFinishing());
        assertEquals("你已经被管理员踢出房间1个小时", ShadowToast.getTextOfLatestToast());
        // Destroyed here so the reopened room has its own controller, which leave then destroys.
        controller.pause().stop().destroy();

        // getvid now answers 11 with "kicked". On entry the room shows that the kick still holds
        // and finishes at once.
        BackendServer.setAnswer("getvid", 11, "kicked");
        open(26);
        until(() -> room.isFinishing());
        assertEquals("你已经被踢出了这个房间，暂时不能进入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVoteCountsOnceAndAColourBarMessageShowsItsBar() throws Exception {
        enter(25);
        room.findViewById(R.id.vote_panel).performClick();
        // One tap raises the count from 36 to 37 once the songscore request is answered.
        until(() -> "赞(37)".equals(text(R.id.vote_count)));
        BackendServer.Request vote = BackendServer.getLastRequest("songscore");
        assertEquals("25", vote.getParam("ktvid"));
        // The vote names the performer, 10000002, and the current show's start time as the room's
        // info gave it.
        assertEquals("10000002", vote.getParam("showuid"));
        assertEquals("1718445600", vote.getParam("showtime"));
        // A second tap is refused on the device: it shows a toast and sends no second songscore
        // request.
        room.findViewById(R.id.vote_panel).performClick();
        assertEquals("你已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BackendServer.getRequests("songscore").size());
        // the count the chat server sends as the room votes
        Map<String, String> count = new HashMap<String, String>();
        count.put("showuid", "10000002");
        count.put("score", "130");
        // ServerSetVoteCount replaces the shown count with score, so 37 becomes 130 rather than
        // adding.
        ChatServer.start().sendToRoom("25", "ServerSetVoteCount", count);
        until(() -> "赞(130)".equals(text(R.id.vote_count)));
        // a new performance may be voted for again, from 0
        Map<String, String> show = new HashMap<String, String>();
        show.put("userid", "10000005");
        show.put("nickname", "大伟");
        show.put("avatar", "");
        show.put("showtime", "1718449200");
        // ServerSetRoomShow starts a new performance. The count resets to 赞(0) and voting opens
        // again, so the next tap sends a second songscore carrying the new showtime.
        ChatServer.start().sendToRoom("25", "ServerSetRoomShow", show);
        until(() -> rows().contains("欢迎大伟开始表演"));
        assertEquals("赞(0)", text(R.id.vote_count));
        room.findViewById(R.id.vote_panel).performClick();
        until(() -> BackendServer.getRequests("songscore").size() == 2);
        assertEquals("1718449200", BackendServer.getLastRequest("songscore").getParam("showtime"));

        // a bar picked from the stand-in's colour bars goes out as [color2] and shows as a bar
        BackendServer.setAnswer("2", "GIF89a"); // its gif, whose MD5 the bar's data gives
        // The bars load later, so each poll taps the button again until the popup lists both.
        // popup(null) only reads the titles.
        until(() -> {
            room.findViewById(R.id.chat_color_bar).performClick();
            return popup(null).size() == 2;
        });
        assertEquals(asList("粉色彩条", "金色彩条"), popup("金色彩条"));
        // The chosen second bar goes out as the code [color2].
        assertEquals("[color2]", ChatServer.start().awaitReceived("sendMessage", 5000).payload().get("content"));
        // The row's text is empty after the prefix because the code is drawn as a bar. chat_color
        // shows on this row and stays hidden on row 0, the welcome.
        until(() -> rows().contains("我是麦友 说: "));
        assertEquals(View.VISIBLE, row(list(0, R.id.chat_listview), rows().indexOf("我是麦友 说: "))
                .findViewById(R.id.chat_color).getVisibility());
        assertEquals(View.GONE, row(list(0, R.id.chat_listview), 0).findViewById(R.id.chat_color).getVisibility());
        // the gif is fetched from the bar's address and, its MD5 matching, kept and not fetched again
        String url = "http://img.app.example/color/2.gif";
        // The gif is kept in the app's image directory under a name derived from its URL, plus
        // ".gif".
        File gif = new File(StoragePaths.getImagePath(app), UrlUtils.FileNameParser.getFileName(url) + ".gif");
        until(gif::exists);
        // rows() builds every row once more, which would fetch the gif again if it were not kept.
        // After a further second of clock, the backend has still seen only one request for it.
        rows();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, BackendServer.getRequests("2").size());
        assertEquals(url, BackendServer.getLastRequest("2").getUrl());
    }
}
