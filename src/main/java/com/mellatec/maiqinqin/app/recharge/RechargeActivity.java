/*
 * Shows the user's balance and a fixed list of top-up amounts, and starts one of three payment
 * routes for the chosen row: a web payment activity, a mobile web payment activity, or the Alipay
 * SDK in-app flow. The two web routes are started for a result, and a RESULT_OK return triggers a
 * fresh user-info fetch that redraws the balance. The SDK route first asks the server for pay
 * parameters and runs the SDK on a worker thread. On a client-reported success it then polls the
 * server with the stored trade number until the server confirms the payment and returns the new
 * balance.
 */
package com.mellatec.maiqinqin.app.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.core.api.api.AliPayAPI;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.data.AliPayInfoResult;
import com.mellatec.maiqinqin.core.api.data.AliPayResultResult;
import com.mellatec.maiqinqin.core.api.data.UserInfo;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

import dialog.ConfirmDialog;
import dialog.LoadingDialog;
import dialog.PayOptionDialog;
import adapter.BaseListAdapter;
import pay.PayResult;
import app.input.UserSession;

/**
 * 充值界面
 */
public class RechargeActivity extends StickActionBarActivity implements AdapterView.OnItemClickListener{

    private static final String TAG = "RechargeActivity";
    /**
     * Shared by both web payment launches and checked in onActivityResult, so a result from any
     * other request is ignored.
     */
    private static final int PAY_REQUEST_CODE = 1;

    private static final int POLL_MESSAGE_WHAT = 1;

    /**
     * Amounts in yuan, in display order. bindView reads this array by row position, so it must
     * stay in the same order as the adapter data.
     */
    private static final Float[] AMOUNTS = {6f, 18f, 50f, 98f, 198f, 488f, 998f};

    private ListView listView;
    private RechargeAdapter adapter;
    private TextView balanceText;
    private LoadingDialog loadingDialog;

    /**
     * Counts the poll messages handled since the last reset. It is written both by the payment
     * worker thread and by the poll handler.
     */
    private int pollCount = 0;
    /**
     * Trade number from the server's pay info, stored before the SDK runs so the poll can query
     * it. An empty value stops polling.
     */
    private String outTradeNo;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setTitle("充值");
        showLeftButton(false);
        setRightButtonVisible(false);

        setContentView(R.layout.recharge_layout);
        balanceText = (TextView)findViewById(R.id.balance_info);
        listView = (ListView)findViewById(R.id.recharge_list);

        adapter = new RechargeAdapter(this);
        listView.setAdapter(adapter);

        adapter.setData(new ArrayList(Arrays.asList(AMOUNTS)));

        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        // Shows the cached session balance at once; the refresh below replaces it when the server
        // answers.
        balanceText.setText(String.format("您当前麦穗：%d个", userInfo.getBalance()));

        UserSession.getInstance().refreshUserInfo(new UserSession.RefreshCallback() {
            @Override
            public void onRefreshed() {
                UserInfo userInfo = UserSession.getInstance().getUserInfo();
                balanceText.setText(String.format("您当前麦穗：%d个", userInfo.getBalance()));
            }
        });

        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage("正在连接服务器...");
    }

    @Override
    protected void onResume(){
        super.onResume();

        // Refreshing on every resume also covers returns from the payment screens that did not
        // report RESULT_OK.
        UserSession.getInstance().refreshUserInfo(new UserSession.RefreshCallback() {
            @Override
            public void onRefreshed() {
                UserInfo userInfo = UserSession.getInstance().getUserInfo();
                balanceText.setText(String.format("您当前麦穗：%d个", userInfo.getBalance()));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Both web payment screens set RESULT_OK only when they detect their success page, so a
        // cancelled or failed payment skips this refresh.
        if(requestCode == PAY_REQUEST_CODE && RESULT_OK == resultCode){
            UserSession.getInstance().refreshUserInfo(new UserSession.RefreshCallback() {
                @Override
                public void onRefreshed() {
                    UserInfo userInfo = UserSession.getInstance().getUserInfo();
                    balanceText.setText(String.format("您当前麦穗：%d个", userInfo.getBalance()));
                }
            });
        }
    }

    class RechargeAdapter extends BaseListAdapter<Float> {

        public RechargeAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            // Each row view keeps a holder in its tag, so bindView can reach the three text views
            // without searching again.
            View view = layoutInflater.inflate(R.layout.recharge_list_item, null, false);
            RechargeItemHolder holder = new RechargeItemHolder((TextView)view.findViewById(R.id.recharge_coin_info),
                    (TextView)view.findViewById(R.id.recharge_money_info), (TextView)view.findViewById(R.id.recharge_entry_txt));
            view.setTag(holder);
            return view;
        }

        @Override
        protected void bindView(View view, Float money, final int position, ViewGroup viewGroup) {
            RechargeItemHolder holder = (RechargeItemHolder)view.getTag();
            // Coins are ten per yuan: an amount of 6 shows as 60 coins, and 998 shows as 9980.
            holder.coinText.setText(String.format("%.0f个麦穗", money.floatValue()*10));

            String price = String.format("¥ %.0f元", money);
            SpannableString span = new SpannableString(price);
            // Only the first character, the currency sign, is coloured, since the span covers
            // index 0 to 1 of a text such as ¥ 6元.
            span.setSpan(new ForegroundColorSpan(0xFFFF801A), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.priceText.setText(span);
            holder.payButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConfirmDialog.showPayOptions(RechargeActivity.this, new PayOptionDialog.OnPayOptionListener() {
                        @Override
                        public void onEPay() {
                            // The amount is looked up by position in AMOUNTS rather than taken
                            // from the bound value. Both agree because the adapter's data was
                            // built from AMOUNTS in order.
                            payByEPay(AMOUNTS[position]);
                        }

                        @Override
                        public void onAliWapPay() {
                            payByAliWap(AMOUNTS[position]);
                        }

                        @Override
                        public void onAliPay() {
                            payByAliPay(AMOUNTS[position]);
                        }
                    });
                }
            });
        }

        class RechargeItemHolder {
            private TextView coinText;
            private TextView priceText;
            private TextView payButton;
            public RechargeItemHolder(TextView coinText, TextView priceText, TextView payButton) {
                this.coinText = coinText;
                this.priceText = priceText;
                this.payButton = payButton;
            }
        }
    }

    private void payByEPay(float amount){
        Intent intent = new Intent(this, EPayActivity.class);
        intent.putExtra("userid", UserSession.getInstance().getUserInfo().getUserId())
                .putExtra("money", amount);
        startActivityForResult(intent, PAY_REQUEST_CODE);
    }

    private void payByAliWap(float amount){
        Intent intent = new Intent(this, AliWapPayActivity.class);
        intent.putExtra("userid", UserSession.getInstance().getUserInfo().getUserId())
                .putExtra("money", amount);
        startActivityForResult(intent, PAY_REQUEST_CODE);
    }

    private void payByAliPay(float amount){
        // Shown until the pay-info request answers; both callbacks dismiss it.
        loadingDialog.show();
        AliPayAPI.getPayInfo(amount, new BaseAPI.APIRequestListener() {

            @Override
            public void onAPIRequestFail(Object o, String s) {
                AliPayInfoResult infoResult = (AliPayInfoResult)o;
                loadingDialog.dismiss();
                // The fail callback may carry a parsed result. If so, its server message is shown
                // in a dialog; if not, a generic toast is shown.
                if(infoResult != null){
                    ConfirmDialog.show(RechargeActivity.this, infoResult.getMessage());
                }else{
                    ToastUtils.show("获取数据失败，请重新试一试");
                }
            }

            @Override
            public void onAPIRequestSuccess(Object o) {
                AliPayInfoResult infoResult = (AliPayInfoResult)o;
                loadingDialog.dismiss();
                final AliPayInfoResult.AliPayInfo payInfo = infoResult.getAliPayInfo();

                // When a successful response holds no pay info, nothing further happens and no
                // polling starts.
                if(payInfo != null){
                    outTradeNo = payInfo.getOutTradeNo();

                    new Thread(){
                        @Override
                        public void run(){
                            // AliPay.pay returns the SDK's result string only once it has one,
                            // which is why it runs on this worker thread rather than the main
                            // thread.
                            AliPay aliPay = new AliPay(RechargeActivity.this, pollHandler);
                            String result = aliPay.pay(payInfo.getParams());

                            PayResult resultStatus = new PayResult(result);
                            // The client-side result only starts polling. The balance itself comes
                            // from the server's answer, and the first poll is one second later.
                            // Any other result says the payment did not go through.
                            if(resultStatus.isSuccess()){
                                pollCount = 0;
                                pollHandler.sendEmptyMessageDelayed(POLL_MESSAGE_WHAT, 1000);
                            }else{
                                ToastUtils.show("充值失败！");
                            }

                        }
                    }.start();
                }
            }
        });
    }

    // Polls the server for the payment result, at most five times
    private Handler pollHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case POLL_MESSAGE_WHAT:
                    // Each message sends at most one request, and pollCount rises by one per
                    // message whatever happens. With the count starting at 0, requests go out at
                    // counts 0 to 4. The message at count 5 sends nothing and schedules nothing,
                    // which ends the chain. The handler is created with the activity on the main
                    // thread, so this code runs on the main looper.
                    if(pollCount < 5 && !TextUtils.isEmpty(outTradeNo)){
                        AliPayAPI.getPayResult(outTradeNo, new BaseAPI.APIRequestListener() {
                            @Override
                            public void onAPIRequestFail(Object o, String s) {
                                AliPayResultResult resultResult = (AliPayResultResult)o;
                                // A failed request retries after two seconds, and the next message
                                // still counts toward the limit.
                                pollHandler.sendEmptyMessageDelayed(POLL_MESSAGE_WHAT, 2000);
                            }

                            @Override
                            public void onAPIRequestSuccess(Object o) {
                                AliPayResultResult resultResult = (AliPayResultResult)o;
                                final AliPayResultResult.AliPayResult payResult = resultResult.getAliPayResult();

                                // Only a server-confirmed success updates the balance. The session
                                // copy is changed and observers are notified, then the label is
                                // set directly from the server value.
                                if(payResult != null && payResult.getIsSuccess()){
                                    if(UserSession.getInstance().isLoggedIn()){
                                        UserSession.getInstance().getUserInfo().setBalance(payResult.getBalance());
                                        UserSession.getInstance().notifyUserInfoChanged();

                                        balanceText.setText(String.format("您当前麦穗：%d个", payResult.getBalance()));
                                        pollCount = 0;
                                    }
                                }

                                // Any answer that is not a confirmed success schedules another
                                // poll in two seconds. A confirmed success schedules none, which
                                // ends polling.
                                if(payResult==null || !payResult.getIsSuccess()){
                                    pollHandler.sendEmptyMessageDelayed(POLL_MESSAGE_WHAT, 2000);
                                }
                            }
                        });
                    }
                    pollCount++;
                    break;
            }
        }
    };

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Drops any poll message still queued, so the handler does not fire after the screen is
        // gone.
        pollHandler.removeMessages(POLL_MESSAGE_WHAT);
    }

    /**
     * Convenience launcher with no extras and no request code, so the caller gets no result back.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, RechargeActivity.class);
        context.startActivity(intent);
    }
}
