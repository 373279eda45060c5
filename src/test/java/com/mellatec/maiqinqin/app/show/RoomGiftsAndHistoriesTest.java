/*
 * Exercises a KTV room's gift panel, chat history and audience history under Robolectric against
 * the BackendServer and ChatServer test servers. Each test logs in 麦友阿峰, opens a room with an
 * Intent and polls with until while the main looper's clock runs. Opening the gift panel reloads
 * the user's info, which reconnects the chat and so repeats the welcome row. The helpers count
 * those welcomes to tell when a reload has finished. The history screens are built from the
 * Intents the room starts and are read through the same row helpers.
 */
package com.mellatec.maiqinqin.app.show;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.recharge.RechargeActivity;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;
import com.mellatec.maiqinqin.common.fragment.SimpleFragmentPagerAdapter;
import com.mellatec.maiqinqin.core.api.data.KTVInfo;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;
import chat.ChatServer;

/** A KTV room's gift panel, its chat history and its audience history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RoomGiftsAndHistoriesTest {

    /**
     * Counted rather than only found, since each reconnect of the chat adds another copy of this
     * row.
     */
    private static final String WELCOME = "欢迎 麦友阿峰 进入房间";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<KTVRoomActivity> controller;
    private KTVRoomActivity room;

    @Before
    public void startStandIns() throws Exception {
        Await.startStandIns();
        // named as the stand-in's user info names him, which the gift panel reloads; no balance yet
        Await.logIn("麦友阿峰");
    }

    @After
    public void leave() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens room ktvId as a row of the live tab does and waits for the chat's welcome and the room's info. */
    private void enter(int ktvId) throws Exception {
        KTVInfo ktv = new KTVInfo();
        ktv.setId(ktvId);
        controller = Robolectric.buildActivity(KTVRoomActivity.class,
                new Intent(app, KTVRoomActivity.class).putExtra("ktv_info", ktv)).setup();
        room = controller.get();
        // Both are needed: the welcome shows the chat has connected, and the performer's name
        // shows the room's info has arrived.
        until(() -> rows(room).contains(WELCOME) && "麦霸小美".equals(text(room.findViewById(R.id.video_shower_name))));
    }

    private static void until(Callable<Boolean> done) throws Exception {
        Await.whileClockRuns(100, done);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static View page(View pager, int position) {
        // Pages come from the adapter's fragments, and a page's view stays null until its fragment
        // has built it, which pick waits for.
        return ((SimpleFragmentPagerAdapter) ((ViewPager) pager).getAdapter()).getItem(position).getView();
    }

    private static View row(AbsListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of the rows of the chat list of activity (the room's public chat or the history). */
    private static List<String> rows(android.app.Activity activity) {
        View pager = activity.findViewById(R.id.chat_content_pager);
        // The room keeps its chat list in page 0 of its pager. ChatHistoryActivity has no such
        // pager, so its whole window is searched. With no list found the result is empty.
        ListView list = (pager != null ? page(pager, 0) : activity.getWindow().getDecorView()).findViewById(R.id.chat_listview);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            texts.add(text(row(list, i).findViewById(R.id.chat_txt_item)));
        }
        return texts;
    }

    /** Opens the gift panel with tap and waits until its reload of the user's info has reconnected the chat. */
    private void openGifts(View tap) throws Exception {
        tap.performClick();
        // 100 is the balance after the reload. The second welcome marks the chat's reconnect, so
        // events sent later reach a connected chat.
        until(() -> "100".equals(text(room.findViewById(R.id.coin_count)))
                && Collections.frequency(rows(room), WELCOME) == 2);
    }

    /** Taps tab of the gift panel and the gift at index of its page. */
    private GridView pick(int tab, int index) throws Exception {
        ((TabHost) room.findViewById(R.id.gift_window_panel)).getTabWidget().getChildTabViewAt(tab).performClick();
        // The tab's page may not exist yet right after the tab click.
        until(() -> page(room.findViewById(R.id.gift_pager), tab) != null);
        GridView grid = (GridView) page(room.findViewById(R.id.gift_pager), tab);
        // index is passed as both the position and the id.
        grid.performItemClick(row(grid, index), index, index);
        return grid;
    }

    /** Taps spinner and picks choice from its popup; returns the popup's titles. */
    private List<String> choose(int spinner, String choice) {
        room.findViewById(spinner).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView items = popup.getContentView().findViewById(R.id.pop_listview);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            titles.add(text(row(items, i).findViewById(R.id.popup_title)));
        }
        int i = titles.indexOf(choice);
        // choice must be one of the titles, since its index is clicked without a check.
        items.performItemClick(row(items, i), i, i);
        return titles;
    }

    private ListView audience() throws Exception {
        ((TabHost) room.findViewById(R.id.chat_content_panel)).getTabWidget().getChildTabViewAt(1).performClick();
        ListView list = page(room.findViewById(R.id.chat_content_pager), 1).findViewById(R.id.audience_list);
        // More than four rows, the users plus the total row, shows the user list has arrived.
        until(() -> list.getAdapter().getCount() > 4);
        return list;
    }

    @Test
    public void aGiftPickedInThePanelGoesToItsReceiverAndShowsInTheChat() throws Exception {
        enter(131);
        ListView list = audience();
        row(list, 2).findViewById(R.id.audience_info_panel).performClick();
        openGifts(row(list, 2).findViewById(R.id.aud_gift));
        // Opening 阿明's options from row 2 and tapping their gift button preselects him as the
        // receiver.
        assertEquals("阿明", text(room.findViewById(R.id.give_target_spinner)));

        // Tab 2, item 2 is the 守护伞 at 10 each.
        GridView goodFeel = pick(2, 2);
        assertEquals("守护伞", text(row(goodFeel, 2).findViewById(R.id.gift_title)));
        assertEquals("麦穗：10", text(row(goodFeel, 2).findViewById(R.id.gift_price)));
        // The count spinner offers fixed amounts, and 9 is chosen.
        assertEquals(asList("1", "9", "19", "50", "99", "520", "1314"), choose(R.id.give_count_spinner, "9"));
        room.findViewById(R.id.give_gift_send).performClick();
        until(() -> "70".equals(text(room.findViewById(R.id.coin_count))));
        BackendServer.Request sent = BackendServer.getLastRequest("sendgift");
        assertEquals("131", sent.getParam("ktvid"));
        assertEquals("22", sent.getParam("giftid"));
        assertEquals("9", sent.getParam("giftnum"));
        assertEquals("10000003", sent.getParam("touserid"));
        // After the send, the panel closes, the quick gift counter shows the same new balance, and
        // the chat target stays 阿明.
        assertEquals(View.GONE, room.findViewById(R.id.room_gift_panel).getVisibility());
        assertEquals("70", text(room.findViewById(R.id.quick_gift_count)));
        assertEquals("阿明", text(room.findViewById(R.id.chat_send_to)));

        // the backend tells the room of the gift it got (the new balance reconnected the chat)
        until(() -> Collections.frequency(rows(room), WELCOME) == 3);
        Map<String, String> gift = new HashMap<String, String>();
        // The result repeats the gift, count and receiver of the sendgift request, and adds both
        // nicknames and the giver's id.
        for (String key : asList("giftid", "giftnum", "touserid")) {
            gift.put(key, sent.getParam(key));
        }
        gift.put("tonickname", "阿明");
        gift.put("fromuserid", "10000001");
        gift.put("fromnickname", "麦友阿峰");
        ChatServer.start().sendToRoom("131", "sendGiftResult", gift);
        // The row names giver, receiver, count and gift, followed by one [g18] code per gift, nine
        // here.
        until(() -> rows(room).contains("麦友阿峰 送给 阿明 9把守护伞" + String.join("", Collections.nCopies(9, "[g18]"))));
        assertEquals(View.VISIBLE, room.findViewById(R.id.show_gift).getVisibility());
    }

    @Test
    public void nothingIsSentWithoutAGiftToEveryoneOrBeyondTheBalanceAndTheQuickGiftNeedsABalance() throws Exception {
        enter(132);
        // no balance yet: the quick gift asks for a recharge
        room.findViewById(R.id.quick_gift).performClick();
        // With no balance, the quick gift opens the recharge dialog instead of sending.
        assertEquals(">_<纳尼?~您的麦穗数量不够哦~", text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)));

        openGifts(room.findViewById(R.id.chat_gift));
        // The performer is the default receiver, and sending with no gift picked only toasts.
        assertEquals("麦霸小美", text(room.findViewById(R.id.give_target_spinner)));
        room.findViewById(R.id.give_gift_send).performClick();
        assertEquals("亲，没有选择礼物哦，请选择礼物。", ShadowToast.getTextOfLatestToast());

        // a bundle shows its parts; tapped again they go
        GridView bundles = pick(0, 0);
        assertEquals("50麦穗", text(row(bundles, 0).findViewById(R.id.gift_price)));
        assertEquals(View.VISIBLE, room.findViewById(R.id.intro_gift_panel).getVisibility());
        assertEquals("原价100麦穗，礼包价50麦穗", text(room.findViewById(R.id.intro_gift_price)));
        pick(0, 0);
        assertEquals(View.GONE, room.findViewById(R.id.intro_gift_panel).getVisibility());

        // 19 umbrellas of 10 are beyond a balance of 100: the recharge prompt
        pick(2, 2);
        choose(R.id.give_count_spinner, "19");
        room.findViewById(R.id.give_gift_send).performClick();
        assertEquals(">_<纳尼?~您的麦穗数量不够哦~", text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)));
        // The dialog's left button leads to RechargeActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        // not to everyone
        pick(1, 0);
        assertEquals(asList("所有人", "麦霸小美"), choose(R.id.give_target_spinner, "所有人"));
        room.findViewById(R.id.give_gift_send).performClick();
        assertEquals("土豪大人，您不能给所有人送礼哦", ShadowToast.getTextOfLatestToast());
        // None of the refused sends reached the backend.
        assertTrue(BackendServer.getRequests("sendgift").isEmpty());

        // with a balance the quick gift sends a rose to the performer
        room.findViewById(R.id.quick_gift).performClick();
        // Now the reload has set a balance of 100. One rose, gift 20, goes to the performer
        // 10000002, and the counter then shows 70.
        until(() -> "献花成功~".equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.Request rose = BackendServer.getLastRequest("sendgift");
        assertEquals("20", rose.getParam("giftid"));
        assertEquals("1", rose.getParam("giftnum"));
        assertEquals("10000002", rose.getParam("touserid"));
        assertEquals("70", text(room.findViewById(R.id.quick_gift_count)));
    }

    /** Drags the public chat down, as opens its history entry, and taps the entry. */
    private void openHistory() throws Exception {
        ListView list = page(room.findViewById(R.id.chat_content_pager), 0).findViewById(R.id.chat_listview);
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            // Four events 80 apart, from y 10 to 250, press at the top of the list and drag it
            // down by 240. That reveals history_entry.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, 10 + 80 * i, 0));
        }
        View entry = room.findViewById(R.id.history_entry);
        until(() -> entry.getVisibility() == View.VISIBLE);
        entry.performClick();
    }

    @Test
    public void theChatHistoryShowsTheRoomsEarlierMessages() throws Exception {
        enter(133);
        for (String said : asList("大家好", "今晚唱什么")) {
            ((TextView) room.findViewById(R.id.et_comment)).setText(said);
            room.findViewById(R.id.layout_send).performClick();
            // Each message is awaited before the next, so the history holds them in this order.
            until(() -> rows(room).contains("麦友阿峰 说: " + said));
        }
        openHistory();
        // The history activity starts only after the room's request is answered, so the started
        // Intent is polled for before it is taken.
        until(() -> shadowOf(room).peekNextStartedActivity() != null);
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(ChatHistoryActivity.class.getName(), intent.getComponent().getClassName());
        // The room's Intent is replayed into a separate ChatHistoryActivity, whose list rows()
        // finds through its window.
        ChatHistoryActivity history = Robolectric.buildActivity(ChatHistoryActivity.class, intent).setup().get();
        until(() -> rows(history).size() == 2);
        assertEquals("历史记录", text(history.findViewById(R.id.actionbar_title)));
        // Each history row begins with a time in hh:mm:ss form. The first row is matched whole and
        // passed as the failure message.
        assertTrue(rows(history).get(0), rows(history).get(0).matches("\\d\\d:\\d\\d:\\d\\d 麦友阿峰 说: 大家好"));
        assertTrue(rows(history).get(1).endsWith(" 麦友阿峰 说: 今晚唱什么"));

        // a room without messages has no history to show
        controller.pause().stop().destroy();
        // Room 134 has no messages, so the entry only toasts and no activity starts.
        enter(134);
        openHistory();
        until(() -> "没有历史记录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(room).getNextStartedActivity());
    }

    @Test
    public void theAudienceHistoryListsTheRoomsPastViewersByGender() throws Exception {
        enter(135);
        ListView list = audience();
        // The last row of the audience list holds the history entry.
        row(list, list.getAdapter().getCount() - 1).findViewById(R.id.audience_history_entry).performClick();
        Intent intent = shadowOf(room).getNextStartedActivity();
        // The room id goes along as the int extra ktv_id.
        assertEquals(135, intent.getIntExtra("ktv_id", 0));
        AudienceHistoryActivity history = Robolectric.buildActivity(AudienceHistoryActivity.class, intent).setup().get();
        View pager = history.findViewById(R.id.audience_history_pager);
        for (int tab = 0; tab < 2; tab++) {
            ListView viewers = page(pager, tab).findViewById(R.id.audience_history_listview);
            until(() -> viewers.getAdapter().getCount() == 3); // and the footer
            assertEquals("大伟", text(row(viewers, 0).findViewById(R.id.audience_name)));
            assertEquals("周末必到", text(row(viewers, 0).findViewById(R.id.audience_label)));
            assertEquals("晓晓", text(row(viewers, 1).findViewById(R.id.audience_name)));
            assertEquals("正在思考一个伟大的签名...", text(row(viewers, 1).findViewById(R.id.audience_label)));
        }
        // Each tab asks historyviewer with its own gender. The two requests may come in either
        // order, hence the sort.
        List<BackendServer.Request> asked = BackendServer.getRequests("historyviewer");
        assertEquals("135", asked.get(0).getParam("ktvid"));
        List<String> genders = asList(asked.get(0).getParam("gender"), asked.get(1).getParam("gender"));
        Collections.sort(genders);
        assertEquals(asList("0", "1"), genders);

        TabHost tabs = history.findViewById(android.R.id.tabhost);
        TextView female = tabs.getTabWidget().getChildTabViewAt(0).findViewById(R.id.h_title);
        TextView male = tabs.getTabWidget().getChildTabViewAt(1).findViewById(R.id.h_title);
        // The title colours follow the selected tab. The selected title takes its own gender's
        // colour, and the other takes the shared unselected colour.
        assertEquals(0xffea75a9, female.getCurrentTextColor());
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        assertEquals(1, ((ViewPager) pager).getCurrentItem());
        assertEquals(0xff4cc1d3, male.getCurrentTextColor());
        assertEquals(0xff777777, female.getCurrentTextColor());

        ListView men = page(pager, 1).findViewById(R.id.audience_history_listview);
        // Row 1 of the men's tab opens UserInfoActivity for that viewer, 10000006.
        men.performItemClick(row(men, 1), 1, 1);
        Intent profile = shadowOf(history).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10000006", profile.getStringExtra("userid"));
    }
}
