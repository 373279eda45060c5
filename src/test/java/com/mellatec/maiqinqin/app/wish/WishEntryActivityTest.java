/*
 * Robolectric tests of the wish screen, which holds a throw page and a catch page in a ViewPager
 * switched by a TabHost. Before each test the app is logged in through Await.logInFromStandIn.
 * open starts the screen from a plain host activity and builds it from the recorded intent, and
 * page waits until a fragment of the given type has a view. Tests that need another backend answer
 * set it with BackendServer.setAnswer before opening the screen. Results of screens started for a
 * result are passed back by hand through the activity's shadow.
 */
package com.mellatec.maiqinqin.app.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.chat.PrivateMessageActivity;
import com.mellatec.maiqinqin.app.recharge.RechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.input.UserSession;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WishEntryActivityTest {

    /**
     * Assigned by open, which every test calls before touching the screen.
     */
    private WishEntryActivity activity;

    @Before
    public void startBackendAndLogIn() throws Exception {
        // Runs before each test, so every test starts with a logged-in user in UserSession.
        Await.logInFromStandIn();
    }

    /** Opens the wish screen as the show tab's wish banner does. */
    private void open() throws Exception {
        // A plain Activity serves as the caller, so the intent startWishEntry builds can be read
        // from its shadow and used to build the real screen.
        Activity host = Robolectric.setupActivity(Activity.class);
        WishEntryActivity.startWishEntry(host);
        activity = Robolectric.buildActivity(WishEntryActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private View page(Class<? extends Fragment> type) throws Exception {
        // Fragments of the pager are created after setup, so this waits until one of the type is
        // attached and has created its view.
        Await.until(() -> fragment(type) != null && fragment(type).getView() != null);
        return fragment(type).getView();
    }

    private Fragment fragment(Class<? extends Fragment> type) {
        // Returns the first attached fragment of the type, or null while none is attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String latestDialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    @Test
    public void aTypedWishWithAChosenGiftReachesTheBackendAndTheAnswerShows() throws Exception {
        open();
        View page = page(ThrowWishFragment.class);
        ((EditText) page.findViewById(R.id.wish_input)).setText("想找人一起去唱歌");
        assertEquals("22", text(page, R.id.wish_clear));
        // Each click on next raises the count by one from its starting value of 1, so two clicks
        // show 3.
        page.findViewById(R.id.wish_count_next).performClick();
        page.findViewById(R.id.wish_count_next).performClick();
        assertEquals("3人", text(page, R.id.wish_count));

        page.findViewById(R.id.wish_gift_icon).performClick();
        // The gift icon starts WishGiftActivity for a result; its intent is kept so the result can
        // be matched back.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        WishGiftActivity gifts = Robolectric.buildActivity(WishGiftActivity.class, pick).setup().get();
        assertEquals("您当前麦穗:100个", ((TextView) gifts.findViewById(R.id.money_info)).getText().toString());
        GridView grid = (GridView) gifts.findViewById(R.id.wish_gift_gridview);
        // Waits until the grid has laid out at least four cells before reading the cell at index
        // 3.
        Await.until(() -> grid.getChildCount() > 3);
        assertEquals("幸运星", text(grid.getChildAt(3), R.id.gift_title));
        // Picking the cell at index 3 finishes the gift screen; that gift is sent as giftid 103.
        grid.performItemClick(grid.getChildAt(3), 3, grid.getItemIdAtPosition(3));
        assertTrue(gifts.isFinishing());
        shadowOf(activity).receiveResult(pick, shadowOf(gifts).getResultCode(), shadowOf(gifts).getResultIntent());
        assertEquals("幸运星", text(page, R.id.wish_gift_name));
        assertEquals(View.VISIBLE, page.findViewById(R.id.wish_gift_delete).getVisibility());

        page.findViewById(R.id.wish_throw_button).performClick();
        // The toast appears only after the backend answers the throw, so the request checks below
        // come after this wait.
        Await.until(() -> "绣球已抛出，有缘人会回应你哦~".equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.Request sent = BackendServer.getLastRequest("sendhydrangea");
        assertEquals("想找人一起去唱歌", sent.getParam("content"));
        assertEquals("103", sent.getParam("giftid"));
        assertEquals("3", sent.getParam("count"));
        // The session balance drops from the 100 shown in the gift screen to 90 after the throw.
        assertEquals(90, UserSession.getInstance().getUserInfo().getBalance());
        // After a successful throw, the form is reset: empty text, count 1 and the default gift
        // label.
        assertEquals("", text(page, R.id.wish_input));
        assertEquals("1人", text(page, R.id.wish_count));
        assertEquals("带上心意", text(page, R.id.wish_gift_name));
    }

    @Test
    public void anEmptyWishIsRefused() throws Exception {
        open();
        page(ThrowWishFragment.class).findViewById(R.id.wish_throw_button).performClick();

        assertEquals("请说点什么吧？", latestDialogMessage());
        // An empty wish is refused locally, so no sendhydrangea request is sent.
        assertTrue(BackendServer.getRequests("sendhydrangea").isEmpty());
    }

    @Test
    public void aThrowWithTooFewCoinsOffersToRecharge() throws Exception {
        // Set before open so the throw receives code 100; the screen answers with a dialog whose
        // left button starts recharging.
        BackendServer.setAnswer("sendhydrangea", 100, "余额不足");
        open();
        View page = page(ThrowWishFragment.class);
        ((EditText) page.findViewById(R.id.wish_input)).setText("唱歌");
        page.findViewById(R.id.wish_throw_button).performClick();
        // Waits for the dialog, since it appears only once the refused answer arrives.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        assertEquals(">_<纳尼?~您的麦穗数量不够哦~", latestDialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_left).performClick();
        assertEquals(RechargeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the catch page through the second tab and checks that the pager followed it to item 1.
     */
    private View openCatchPage() throws Exception {
        open();
        TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
        View catchTab = tabs.getTabWidget().getChildTabViewAt(1);
        assertEquals("抢绣球", text(catchTab, R.id.main_tab_title));
        catchTab.performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.wish_pager)).getCurrentItem());
        View page = page(CatchWishFragment.class);
        // the count asked for on opening (5) has come in, so it can't overwrite a catch's count
        Field chances = CatchWishFragment.class.getDeclaredField("chanceCount");
        chances.setAccessible(true);
        // chanceCount is private and read by reflection; renaming it breaks this wait.
        Await.until(() -> chances.getInt(fragment(CatchWishFragment.class)) == 5);
        return page;
    }

    @Test
    public void catchingShowsTheWishAndItsSenderWhoCanBeMessaged() throws Exception {
        View page = openCatchPage();
        // While chances remain, the hint is enabled and clicking it asks for a wish.
        assertTrue(page.findViewById(R.id.catch_wish_hint).isEnabled());
        page.findViewById(R.id.catch_wish_hint).performClick();
        // The hint panel hides once a caught wish is shown, so the checks below read filled views.
        Await.until(() -> page.findViewById(R.id.catch_wish_hint_panel).getVisibility() == View.GONE);

        assertEquals("麦友小红", text(page, R.id.wish_nickname));
        assertEquals("想找人一起去唱歌", text(page, R.id.wish_Content));
        assertEquals("麦友小红和TA的心意幸运星:", text(page, R.id.wish_title));
        assertEquals("22", text(page, R.id.wish_age_sex));
        assertEquals("双鱼座", text(page, R.id.wish_constellation));
        // One catch used from the 5 chances leaves 4 on the next-wish button.
        assertEquals("抢抢看4", text(page, R.id.catch_next_wish_button));

        // The chat button opens a private message to the wish's sender, passing the sender's id
        // and nickname.
        page.findViewById(R.id.chat_to_button).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivateMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10000002", chat.getStringExtra("userid"));
        assertEquals("麦友小红", chat.getStringExtra("nick_name"));
    }

    @Test
    public void aMissThatUsesTheLastChanceIsRefusedFromThenOn() throws Exception {
        // This raw answer has code 200, info with lastcount "0" and no wish, which the test treats
        // as a miss that uses the last chance.
        BackendServer.setAnswer("receivehydrangea", "{\"code\":200,\"info\":{\"lastcount\":\"0\"}}");
        View page = openCatchPage();
        page.findViewById(R.id.catch_wish_hint).performClick();
        // The again button appears only after the miss is handled, so the dialog and button checks
        // wait for it.
        Await.until(() -> page.findViewById(R.id.catch_wish_again_button).getVisibility() == View.VISIBLE);

        assertEquals("今天的抢绣球机会用光了，明天再来吧！", latestDialogMessage());
        assertEquals("再抢一次0", text(page, R.id.catch_wish_again_button));
        // With 0 chances left, the again button stays disabled.
        assertFalse(page.findViewById(R.id.catch_wish_again_button).isEnabled());
        // the first miss's backdrop
        assertEquals(R.drawable.bg_catch_no_wish_1,
                shadowOf(page.findViewById(R.id.catch_wish_hint).getBackground()).getCreatedFromResId());
    }

    @Test
    public void theIntroductionOpensFromTheActionBar() throws Exception {
        open();
        ((View) activity.findViewById(R.id.actionbar_action_icon).getParent()).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WishIntroduceActivity intro = Robolectric.buildActivity(WishIntroduceActivity.class, intent).setup().get();

        assertEquals("绣球寻缘介绍", text(intro.getWindow().getDecorView(), R.id.actionbar_title));
        // The introduction's body is read as the first child of the first child of the content
        // container.
        TextView body = (TextView) ((ViewGroup) intro.getContentContainer().getChildAt(0)).getChildAt(0);
        assertTrue(body.getText().toString().startsWith("绣球寻缘玩法介绍"));
    }
}
