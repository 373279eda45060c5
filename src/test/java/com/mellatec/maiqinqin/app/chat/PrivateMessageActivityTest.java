package com.mellatec.maiqinqin.app.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.common.emoji.Emoticon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import chat.ChatServer;

@RunWith(RobolectricTestRunner.class)
public class PrivateMessageActivityTest {

    /**
     * open sets this, and messages() and times() read it.
     */
    private PrivateMessageActivity activity;

    @Before
    public void start() throws Exception {
        Await.startStandIns();
        Await.logIn("小麦");
    }

    /** Opens the conversation with 10000002 as a message row or a profile does, once it shows. */
    private void open() throws Exception {
        // The peer's id and nickname arrive as extras, as a message row or a profile passes them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateMessageActivity.class)
                .putExtra("userid", "10000002").putExtra("nick_name", "麦友阿峰");
        activity = Robolectric.buildActivity(PrivateMessageActivity.class, intent).setup().get();
        until(() -> messages().contains("在吗？"));
    }

    @Test
    public void theLastMessagesShowATypedMessageWithAnEmoticonIsSentAndAPushedOneShows() throws Exception {
        open();
        // The load request names the logged-in user as fromid and the peer as toid.
        BackendServer.Request load = BackendServer.getLastRequest("getlastmessage");
        assertEquals("10000001", load.getParam("fromid"));
        assertEquals("10000002", load.getParam("toid"));
        assertEquals("[在吗？, 在，晚上唱歌吗]", messages().toString());
        // a time shows above the first message and after a gap of more than 300 s
        assertEquals("[true, false]", times().toString());

        EditText input = activity.findViewById(R.id.et_comment);
        input.setText("晚上见");
        // The emoticon button shows the panel, whose pages appear later; firstFacePage returns
        // null until a grid starting with face0 exists.
        activity.findViewById(R.id.btn_emoctions).performClick();
        View panel = activity.findViewById(R.id.emot_icon_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        GridView[] faces = new GridView[1];
        until(() -> (faces[0] = firstFacePage(panel)) != null && faces[0].getChildCount() > 0);
        // Clicking emoticon 0 appends its tag "[face0]" to the typed text.
        faces[0].performItemClick(faces[0].getChildAt(0), 0, 0);
        assertEquals("晚上见[face0]", input.getText().toString());

        activity.findViewById(R.id.layout_send).performClick();
        // The send goes out after the click, so the test waits for the request instead of reading
        // the last one.
        BackendServer.Request sent = BackendServer.awaitRequest("sendmessage", 5000);
        assertEquals("10000001", sent.getParam("fromid"));
        assertEquals("10000002", sent.getParam("toid"));
        assertEquals("晚上见[face0]", sent.getParam("msg"));
        until(() -> messages().size() == 3);
        assertEquals("晚上见[face0]", messages().get(2));
        // The sent message's row shows a time of its own, and the field is cleared after the send.
        assertEquals("[true, false, true]", times().toString());
        assertEquals("", input.getText().toString());

        // the chat connection is open as this user; the peer's message is pushed over it
        assertEquals("10000001", ChatServer.start().awaitReceived("connect", 5000).userId);
        ChatServer.start().sendToUser("10000001", "ServerSendSingleChat", push("94", "10000002", "好的[face2]"));
        until(() -> messages().size() == 4);
        assertEquals("好的[face2]", messages().get(3));
    }

    @Test
    public void anEmptyMessageIsNotSentAndAFailedOneKeepsItsText() throws Exception {
        open();
        EditText input = activity.findViewById(R.id.et_comment);
        input.setText("   ");
        activity.findViewById(R.id.layout_send).performClick();
        // Spaces only are refused with a toast; the count of one sendmessage request below
        // confirms that this try sent nothing.
        assertEquals("请输入有效内容", ShadowToast.getTextOfLatestToast());

        // A 500 refusal toasts 发送失败, keeps the typed text and adds no bubble, so there are still
        // two.
        BackendServer.setAnswer("sendmessage", 500, "发送太频繁");
        input.setText("你好");
        activity.findViewById(R.id.layout_send).performClick();
        until(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, BackendServer.getRequests("sendmessage").size());
        assertEquals("你好", input.getText().toString());
        assertEquals(2, messages().size());
    }

    @Test
    public void onlyThePeersPushedMessagesShow() throws Exception {
        open();
        ChatServer chat = ChatServer.start();
        assertEquals("10000001", chat.awaitReceived("connect", 5000).userId);
        // Three pushes come from another user, from the user himself and from the peer, and only
        // the peer's is shown.
        chat.sendToUser("10000001", "ServerSendSingleChat", push("95", "10000003", "别人的"));
        chat.sendToUser("10000001", "ServerSendSingleChat", push("96", "10000001", "自己的"));
        chat.sendToUser("10000001", "ServerSendSingleChat", push("97", "10000002", "他的"));
        until(() -> messages().size() == 3);
        assertEquals("[在吗？, 在，晚上唱歌吗, 他的]", messages().toString());
    }

    @Test
    public void clearingTheConversationReachesTheServerAndEmptiesTheRows() throws Exception {
        open();
        View options = activity.findViewById(R.id.message_option_panel);
        activity.findViewById(R.id.btn_more).performClick();
        // The more button shows the options panel holding the clear action.
        assertEquals(View.VISIBLE, options.getVisibility());

        // A failed clear toasts its message and keeps both rows.
        BackendServer.setAnswer("clearmessage", 500, "稍后再试");
        activity.findViewById(R.id.message_clear).performClick();
        until(() -> "清空聊天记录失败，请再试一次".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, messages().size());

        BackendServer.clearAnswer("clearmessage");
        activity.findViewById(R.id.message_clear).performClick();
        until(() -> messages().isEmpty());
        // The clear request names the peer as userid, and the options panel hides after a clear
        // that succeeds.
        assertEquals("10000002", BackendServer.getLastRequest("clearmessage").getParam("userid"));
        assertEquals(View.GONE, options.getVisibility());
    }

    /**
     * Each push is addressed to the logged-in user 10000001 and has a fixed ts, so only id, sender
     * and text differ between calls.
     */
    private static Map<String, Object> push(String id, String from, String text) {
        Map<String, Object> message = new HashMap<String, Object>();
        message.put("id", id);
        message.put("msg", text);
        message.put("fromid", from);
        message.put("fromnickname", "麦友");
        message.put("toid", "10000001");
        message.put("isreaded", "0");
        message.put("ts", 1400000800);
        return message;
    }

    private GridView firstFacePage(View panel) {
        ViewGroup pager = panel.findViewById(R.id.vp_contains);
        // Only the pages that have been created are the pager's children, so an empty result makes
        // the caller's until check again.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page instanceof GridView
                    && "face0".equals(((Emoticon) ((GridView) page).getAdapter().getItem(0)).getName())) {
                return (GridView) page;
            }
        }
        return null;
    }

    /** The texts of the message bubbles shown, top to bottom. */
    private List<String> messages() {
        List<String> texts = new ArrayList<String>();
        ViewGroup list = activity.findViewById(R.id.message_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row is looked up for both an incoming and an outgoing bubble, and only a bubble
            // that is shown is counted.
            for (int id : new int[] {R.id.message_from_content, R.id.message_to_content}) {
                TextView text = list.getChildAt(i).findViewById(id);
                if (text != null && text.isShown()) {
                    texts.add(text.getText().toString());
                }
            }
        }
        return texts;
    }

    /** Whether each message row shows its time. */
    private List<Boolean> times() {
        List<Boolean> shown = new ArrayList<Boolean>();
        ViewGroup list = activity.findViewById(R.id.message_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View time = list.getChildAt(i).findViewById(R.id.memessage_time);
            // Rows with no time view are skipped, so the list holds one entry for each row that
            // has one.
            if (time != null) {
                shown.add(time.isShown());
            }
        }
        return shown;
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        // This passes 20 where the other tests pass 100.
        Await.whileClockRuns(20, condition);
    }
}
