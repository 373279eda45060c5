/*
 * Tests the recharge screen opened from the settings by a logged-in user with a balance of 100.
 * Tapping a recharge row opens a dialog of payment panels: the quick Alipay panel asks the backend
 * for an order and hands it to the AliPay class, while the other two panels start web-page
 * activities whose loaded URL carries the amount and, for one of them, the user. The @Before step
 * builds RechargeActivity from the intent SettingActivity started, and row lays the list out so
 * its children can be read.
 */
package com.mellatec.maiqinqin.app.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.mellatec.maiqinqin.Await;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.app.setting.SettingActivity;
import com.mellatec.maiqinqin.core.api.data.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.input.UserSession;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    private RechargeActivity activity;

    @Before
    public void openFromTheSettings() throws Exception {
        BackendServer.startAsProxy();
        BackendServer.reset();
        UserInfo user = new UserInfo();
        user.setUserId("10000001");
        user.setBalance(100);
        UserSession.getInstance().setUserInfo(user);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.recharge).performClick();
        // SettingActivity started the screen, so the intent is read from the application's record
        // of started activities.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(RechargeActivity.class, opened).setup().get();
    }

    private View row(int position) {
        ListView list = activity.findViewById(R.id.recharge_list);
        // Gives the list a 480x2000 box so it creates its row views; without a layout the list may
        // have no children for getChildAt to return.
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position);
    }

    @Test
    public void alipayOfAnAmountIsAskedForThenLeftUnpaidAndTheBalanceStays() throws Exception {
        TextView balance = activity.findViewById(R.id.balance_info);
        assertEquals("您当前麦穗：100个", balance.getText().toString());
        // Row 3 offers 980 coins for 98 yuan.
        View row = row(3);
        assertEquals("980个麦穗", ((TextView) row.findViewById(R.id.recharge_coin_info)).getText().toString());
        assertEquals("¥ 98元", ((TextView) row.findViewById(R.id.recharge_money_info)).getText().toString());

        row.findViewById(R.id.recharge_entry_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ali_quick_panel).performClick();
        // The failure toast means the payment did not finish; the checks below show nothing was
        // credited.
        Await.until(() -> "充值失败！".equals(ShadowToast.getTextOfLatestToast()));

        // The amount goes out as a float string, so 98 becomes "98.0" both in the request and in
        // the order's total_fee.
        assertEquals("98.0", BackendServer.getLastRequest("alipayquick").getParam("money"));
        // The order info itself is the assertion message, so a failure shows what was sent.
        assertTrue(AliPay.getLastOrderInfo(), AliPay.getLastOrderInfo().contains("total_fee=\"98.0\""));
        // No result report is sent for a payment that failed.
        assertTrue(BackendServer.getRequests("aliresult").isEmpty());
        assertEquals("您当前麦穗：100个", balance.getText().toString());
        assertEquals(100, UserSession.getInstance().getUserInfo().getBalance());
    }

    @Test
    public void theWebPaymentsOpenTheirPageForTheUserAndTheChosenAmount() {
        // Row 0 is 6 yuan through the epay panel; row 1 below is 18 yuan through the Alipay web
        // panel.
        row(0).findViewById(R.id.recharge_entry_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.epay_panel).performClick();
        Intent epay = shadowOf(activity).getNextStartedActivity();
        assertEquals("10000001", epay.getStringExtra("userid"));
        // A delta of 0 demands exactly 6.0 for the float extra.
        assertEquals(6f, epay.getFloatExtra("money", 0f), 0f);
        EPayActivity page = Robolectric.buildActivity(EPayActivity.class, epay).setup().get();
        String url = ((ShadowWebView) shadowOf((WebView) page.findViewById(R.id.epay_webview))).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://api.example/pay.php?") && url.contains("money=6.0") && url.contains("userid=10000001"));

        row(1).findViewById(R.id.recharge_entry_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alipay_panel).performClick();
        Intent aliWap = shadowOf(activity).getNextStartedActivity();
        AliWapPayActivity aliPage = Robolectric.buildActivity(AliWapPayActivity.class, aliWap).setup().get();
        url = ((ShadowWebView) shadowOf((WebView) aliPage.findViewById(R.id.aliwap_pay_webview))).getLastLoadedUrl();
        // The Alipay web URL carries the amount as 18.0 in its query.
        assertTrue(url, url.startsWith("http://api.example?action=wapalipay&") && url.contains("money=18.0"));
    }
}
