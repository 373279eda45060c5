/*
 * Runs a mobile web payment inside a WebView: the user id and amount arrive as intent extras,
 * RechargeAPI turns them into a payment URL, and the page loads with JavaScript on. The
 * WebViewClient watches navigated URLs for a success or failure address fragment, shows a toast,
 * sets RESULT_OK or RESULT_CANCELED and closes the screen, which is how the calling screen learns
 * the outcome. The WebChromeClient and onPageFinished share the progress bar, moving it from 0 to
 * 100 and hiding it when loading ends.
 */
package com.mellatec.maiqinqin.app.recharge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mellatec.maiqinqin.R;
import com.mellatec.maiqinqin.common.activity.StickActionBarActivity;
import com.mellatec.maiqinqin.core.api.api.RechargeAPI;
import com.mellatec.maiqinqin.lib.utils.ToastUtils;

/**
 * 支付宝手机网页支付界面
 */
public class AliWapPayActivity extends StickActionBarActivity {

    private WebView webView;
    private ProgressBar progressBar;

    private String userId;
    private float money;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setTitle("支付入口");
        showLeftButton(false);
        setRightButtonVisible(false);

        setContentView(R.layout.aliwap_pay_layout);
        webView = (WebView)findViewById(R.id.aliwap_pay_webview);
        progressBar = (ProgressBar)findViewById(R.id.aliwap_pay_load_progress);
        // The max of 100 matches the 0 to 100 range that onProgressChanged reports, so progress
        // values are passed through unscaled.
        progressBar.setMax(100);
        progressBar.setProgress(0);

        webView.setWebChromeClient(new AliWapWebChromeClient());
        webView.setWebViewClient(new AliWapWebViewClient());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);

        // Sends the launch intent through the same path as later intents, so the URL is built and
        // loaded in one place.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);

        if(intent != null){
            userId = intent.getStringExtra("userid");
            // A missing money extra becomes 0f rather than an error, and that value goes to the
            // URL builder as it is.
            money = intent.getFloatExtra("money", 0f);

            String url = RechargeAPI.aliWapPayUrl(userId, money);
            webView.loadUrl(url);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    class AliWapWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            // Matching is by substring, so any URL containing the fragment counts, whatever its
            // scheme or query. The default return value is still given, so the page keeps loading
            // while the activity finishes.
            if(url.contains("successpay.shop.example")){
                ToastUtils.show("充值成功！");
                setResult(RESULT_OK);
                finish();
            }else if(url.contains("m.shop.example/wapfail")){
                ToastUtils.show("充值失败！");
                setResult(RESULT_CANCELED);
                finish();
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The failure check is repeated here because onPageStarted also fires for loads that
            // never pass through shouldOverrideUrlLoading.
            if(url.contains("m.shop.example/wapfail")){
                ToastUtils.show("充值失败！");
                setResult(RESULT_CANCELED);
                finish();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url){
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
            super.onReceivedSslError(view, handler, error);
        }
    }

    class AliWapWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
