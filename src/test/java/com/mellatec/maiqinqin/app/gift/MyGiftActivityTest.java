/*
 * Robolectric tests for MyGiftActivity. Its two tabs list the gifts user 10000001 received
 * (giftlist) and gave (sendgiftlist). open() starts the screen with the intent the mine tab's gift
 * entry uses. The helpers find each tab's page by its pager tag, read row texts, and tap rows to
 * check that UserInfoActivity opens for the other user. The second test covers the tap-to-retry
 * path after a failed load and the footer that loads the next page.
 */
package com.mellatec.maiqinqin.app.gift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.user.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import backend.BackendServer;

/** My gifts, opened as the mine tab's gift entry opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyGiftActivityTest {

    private MyGiftActivity activity;

    @Before
    public void startBackend() throws Exception {
        BackendServer.startAsProxy();
        BackendServer.reset();
    }

    /** Starts the screen with the intent of the mine tab's gift entry (UserInfoFragment). */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGiftActivity.class)
                .putExtra("userid", "10000001").putExtra("tab_index", 0);
        activity = Robolectric.buildActivity(MyGiftActivity.class, intent).setup().get();
    }

    private View page(int position) {
        // Pages are found by the android:switcher:<pager id>:<position> tag, so a page must be
        // created before it can be looked up.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.my_gift_pager + ":" + position).getView();
    }

    private ListView list(int position) {
        return page(position).findViewById(R.id.gift_listview);
    }

    private static View row(ListView list, int index) {
        // Shifts the data index past the headers and back by the first visible position to get the
        // attached child.
        return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
    }

    private static String text(ListView list, int index, int id) {
        View row = row(list, index);
        // A row that is not attached yet gives an empty string instead of throwing, which lets
        // Await.until poll before the list loads.
        return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
    }

    private void tab(int index) {
        ((TabHost) activity.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index).performClick();
    }

    private String footer(ListView list) {
        // getCount includes the headers and the footer, so count minus headers minus 1 is the
        // footer's data index. For example, one header, two rows and a footer give a count of 4
        // and index 2.
        return ((TextView) row(list, list.getCount() - list.getHeaderViewsCount() - 1).findViewById(R.id.bottom_more_txt)).getText().toString();
    }

    private String tapRow(ListView list, int index) {
        // Passes 0 as the id. The row is located by header count plus index.
        list.performItemClick(row(list, index), list.getHeaderViewsCount() + index, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), opened.getComponent().getClassName());
        return opened.getStringExtra("userid");
    }

    @Test
    public void theTabsListTheGiftsReceivedAndGivenAndARowOpensTheOtherUser() throws Exception {
        open();
        ListView received = list(0);
        // Waiting on the second row's title means both received rows have loaded.
        Await.until(() -> "阿明".equals(text(received, 1, R.id.gift_title)));
        assertEquals("10000001", BackendServer.getLastRequest("giftlist").getParam("userid"));
        assertEquals("0", BackendServer.getLastRequest("giftlist").getParam("offsetid"));
        assertEquals("小唱", text(received, 0, R.id.gift_title));
        assertEquals("玫瑰 3个 总价3麦穗", text(received, 0, R.id.gift_subtitle));
        // The time shows as month-day and hour:minute.
        assertEquals("05-14 10:15", text(received, 0, R.id.gift_time));
        assertEquals("iPhone 1个 总价200麦穗", text(received, 1, R.id.gift_subtitle));
        assertEquals("没有更多了", footer(received));
        // Tapping a received row opens the other user, 10000003.
        assertEquals("10000003", tapRow(received, 1));

        tab(1);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.my_gift_pager)).getCurrentItem());
        ListView given = list(1);
        Await.until(() -> "阿杰".equals(text(given, 1, R.id.gift_title)));
        assertEquals("10000001", BackendServer.getLastRequest("sendgiftlist").getParam("userid"));
        assertEquals("小唱", text(given, 0, R.id.gift_title));
        assertEquals("巧克力 5个 总价5麦穗", text(given, 0, R.id.gift_subtitle));
        assertEquals("10克拉钻戒 1个 总价1000麦穗", text(given, 1, R.id.gift_subtitle));
        assertEquals("10000004", tapRow(given, 1));
        assertEquals("10000002", tapRow(given, 0));
    }

    @Test
    public void aFailedLoadIsRetriedByATapAndTheFooterLoadsTheNextPage() throws Exception {
        BackendServer.setAnswer("giftlist", 500, "服务器忙");
        BackendServer.setAnswer("sendgiftlist", Await.standInData("sendgiftlist").replace("\"offsetid\": 0", "\"offsetid\": 802"));
        open();
        TextView state = page(0).findViewById(R.id.load_message);
        Await.until(() -> state.isShown() && "加载失败，点击重试".equals(state.getText().toString()));
        // The answer is cleared before the tap, so the retry succeeds. That makes two giftlist
        // requests in all.
        BackendServer.clearAnswer("giftlist");
        ((View) state.getParent()).performClick();
        ListView received = list(0);
        Await.until(() -> "阿明".equals(text(received, 1, R.id.gift_title)));
        assertEquals(2, BackendServer.getRequests("giftlist").size());

        tab(1);
        ListView given = list(1);
        Await.until(() -> "点击加载更多".equals(footer(given)));
        BackendServer.clearAnswer("sendgiftlist");
        // With two data rows, data index 2 is the footer. Clicking it asks for the page after
        // offset 802.
        row(given, 2).performClick();
        // Once the next page is added, the count reaches 6 and the footer shows the no-more text.
        Await.until(() -> given.getCount() == 6 && "没有更多了".equals(footer(given)));
        assertEquals("802", BackendServer.getLastRequest("sendgiftlist").getParam("offsetid"));
        assertEquals("阿杰", text(given, 3, R.id.gift_title));
    }
}
