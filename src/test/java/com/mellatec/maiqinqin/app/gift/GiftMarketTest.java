/*
 * Robolectric tests for the gift market dialog that opens from the gift button of
 * VideoDetailActivity for video 301. They cover the tabs and gift grids, the count dialog,
 * sending, and the failure paths. Each test logs in through Await.logInFromStandIn. openMarket
 * then builds the detail screen from the intent VideoDetailActivity.start produced and waits for
 * the market dialog. pick stores the count dialog in the count field, which typeCount and the
 * assertions read. The detail's gift label shows a total that rises by the value sent, so waiting
 * on it confirms a send went through.
 */
package com.mellatec.maiqinqin.app.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.recharge.RechargeActivity;
import com.mellatec.maiqinqin.app.video.VideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import app.input.UserSession;
import backend.BackendServer;

/** The gift market, opened from a video's detail for its singer. */
@RunWith(RobolectricTestRunner.class)
public class GiftMarketTest {

    /**
     * These are set by openMarket and pick. A test must call openMarket before pick, and pick
     * before typeCount.
     */
    private VideoDetailActivity detail;
    private Dialog market;
    private Dialog count;

    @Before
    public void startBackendAndLogIn() throws Exception {
        Await.logInFromStandIn();
    }

    /** Opens video 301 as a video card does and taps its gift button. */
    private void openMarket() throws Exception {
        // A plain host activity lets VideoDetailActivity.start be called as a card would, and its
        // intent is read back from the host's shadow.
        Activity host = Robolectric.setupActivity(Activity.class);
        VideoDetailActivity.start(host, "301");
        detail = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Waits for the label to show the backend's total of 520 before tapping the gift button.
        Await.until(() -> "送礼(520)".equals(text(detail.findViewById(R.id._action_gift_txt))));
        detail.findViewById(R.id._action_gift).performClick();
        // The market is recognised by its pager inside the latest dialog, so an earlier dialog
        // without that pager does not count.
        Await.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.gift_market_pager) != null);
        market = ShadowDialog.getLatestDialog();
    }

    /**
     * The cast means a null view or one of another type throws.
     */
    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    /** The grid of the market's page at position. */
    private GridView grid(int position) {
        // The market is a fragment tagged giftmarket. Its pages are child fragments tagged
        // android:switcher:<pager id>:<position>, the form a FragmentPagerAdapter uses, so a page
        // must already exist before grid() can find it.
        Fragment market = detail.getSupportFragmentManager().findFragmentByTag("giftmarket");
        return market.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.gift_market_pager + ":" + position)
                .getView().findViewById(R.id.gift_gridview);
    }

    private String cell(GridView grid, int index, int id) {
        // Shifts the adapter index by the first visible position to get the child index, as row()
        // does in the other tests.
        return text(grid.getChildAt(index - grid.getFirstVisiblePosition()).findViewById(id));
    }

    /** Taps the gift at index of the page at position; the count dialog opens. */
    private void pick(int position, int index) {
        GridView grid = grid(position);
        // Uses getChildAt(index) with no shift, so the grid is expected to start at position 0.
        grid.performItemClick(grid.getChildAt(index), index, grid.getItemIdAtPosition(index));
        // The count dialog is taken as the newest dialog right after the click.
        count = ShadowDialog.getLatestDialog();
    }

    private void typeCount(String typed) {
        ((EditText) count.findViewById(R.id.gift_count)).setText(typed);
    }

    @Test
    public void eachTabShowsItsGroupAndAGiftGoesToTheSinger() throws Exception {
        openMarket();
        TabHost tabs = market.findViewById(android.R.id.tabhost);
        assertEquals("好感", text(tabs.getTabWidget().getChildTabViewAt(0).findViewById(R.id.main_tab_title)));
        GridView funny = grid(0);
        // Page 0 holds 16 gifts. Each price shows as a number, a space and the unit.
        assertEquals(16, funny.getCount());
        assertEquals("玫瑰", cell(funny, 0, R.id.gift_title));
        assertEquals("1 麦穗", cell(funny, 0, R.id.gift_price));

        // Clicking tab 2 moves the pager to item 2, which is checked on the pager itself.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        assertEquals(2, ((android.support.v4.view.ViewPager) market.findViewById(R.id.gift_market_pager)).getCurrentItem());
        GridView richer = grid(2);
        assertEquals("zippo打火机", cell(richer, 0, R.id.gift_title));
        assertEquals("Burberry风衣", cell(richer, 7, R.id.gift_title));
        assertEquals("500 麦穗", cell(richer, 7, R.id.gift_price));
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        assertEquals("千纸鹤", cell(grid(1), 0, R.id.gift_title));

        // the umbrella: 10 each; two typed, one more stepped
        tabs.getTabWidget().getChildTabViewAt(0).performClick();
        pick(0, 8);
        assertEquals("守护伞", text(count.findViewById(R.id.gift_title)));
        assertEquals("送给小唱 1把守护伞，共10麦穗", text(count.findViewById(R.id.gift_comment)));
        // The count starts at 1, for a total of 10. Typing 2 and then pressing next gives 3, for a
        // total of 3 × 10 = 30.
        typeCount("2");
        count.findViewById(R.id.gift_count_next).performClick();
        assertEquals("送给小唱 3把守护伞，共30麦穗", text(count.findViewById(R.id.gift_comment)));
        count.findViewById(R.id.gift_action).performClick();
        // The label rises from 520 to 550, the 30 just sent.
        Await.until(() -> "送礼(550)".equals(text(detail.findViewById(R.id._action_gift_txt))));
        BackendServer.Request sent = BackendServer.getLastRequest("sendgift");
        assertEquals("22", sent.getParam("giftid"));
        assertEquals("3", sent.getParam("giftnum"));
        assertEquals("10000002", sent.getParam("touserid"));
        assertEquals("礼物已送出", ShadowToast.getTextOfLatestToast());
        // After paying 30, the session user's balance reads 70.
        assertEquals(70, UserSession.getInstance().getUserInfo().getBalance());
        assertFalse(count.isShowing());

        // actionbar_back closes the market dialog.
        market.findViewById(R.id.actionbar_back).performClick();
        Await.until(() -> !market.isShowing());
    }

    @Test
    public void aBalanceBelowTheTotalLeadsToRecharge() throws Exception {
        // 29 is below 3 × 10, so the client refuses the send without making any request.
        UserSession.getInstance().getUserInfo().setBalance(29);
        openMarket();
        pick(0, 8);
        typeCount("3");
        count.findViewById(R.id.gift_action).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(">_<纳尼?~您的麦穗数量不够哦~", text(prompt.findViewById(R.id.dialog_message)));
        // The count dialog stays open behind the prompt.
        assertTrue(count.isShowing());
        assertTrue(BackendServer.getRequests("sendgift").isEmpty());
        // The prompt's left button starts RechargeActivity from the detail screen.
        prompt.findViewById(R.id.button_left).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // the backend's own "too few" (code 100) prompts too; another failure shows its message
        UserSession.getInstance().getUserInfo().setBalance(30);
        BackendServer.setAnswer("sendgift", 100, "余额不足");
        count.findViewById(R.id.gift_action).performClick();
        // Waits until a new dialog replaces the count dialog as the latest one.
        Await.until(() -> ShadowDialog.getLatestDialog() != count);
        assertEquals(">_<纳尼?~您的麦穗数量不够哦~", text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)));
        BackendServer.setAnswer("sendgift", 300, "对方不在线");
        // pick opens a fresh count dialog for the send that gets the code 300 answer.
        pick(0, 8);
        count.findViewById(R.id.gift_action).performClick();
        Await.until(() -> "对方不在线".equals(ShadowToast.getTextOfLatestToast()));
        // A failed send leaves the label at 520 and the balance at 30.
        assertEquals("送礼(520)", text(detail.findViewById(R.id._action_gift_txt)));
        assertEquals(30, UserSession.getInstance().getUserInfo().getBalance());
    }

    @Test
    public void theCountStaysAtLeastOneAndAnEmptyCountIsNotSent() throws Exception {
        openMarket();
        pick(0, 0);
        // Pressing prev at count 1 keeps it at 1, so the rose at index 0, priced 1, still totals
        // 1.
        count.findViewById(R.id.gift_count_prev).performClick();
        assertEquals("送给小唱 1朵玫瑰，共1麦穗", text(count.findViewById(R.id.gift_comment)));
        typeCount("");
        // An empty count shows a toast and sends no request, as the final check confirms.
        count.findViewById(R.id.gift_action).performClick();
        assertEquals("请输入礼物数量", ShadowToast.getTextOfLatestToast());
        count.findViewById(R.id.gift_cancel).performClick();
        assertFalse(count.isShowing());
        assertTrue(BackendServer.getRequests("sendgift").isEmpty());
    }
}
