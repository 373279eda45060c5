/*
 * Loads a web payment page in a JavaScript-enabled WebView, built by RechargeAPI.ePayUrl from the
 * given user and amount, and closes with RESULT_OK once navigation reaches the success URL that
 * RechargeAPI supplies. No failure page is recognised here, so leaving any other way keeps the
 * activity's default result, which Android reports to the caller as RESULT_CANCELED. The progress
 * bar is shown when a load is requested and hidden either at progress 100 or when a page finishes.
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
 * 网页支付界面
 */
public class EPayActivity extends StickActionBarActivity {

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

        setContentView(R.layout.epay_detail_layout);
        webView = (WebView)findViewById(R.id.epay_webview);
        progressBar = (ProgressBar)findViewById(R.id.epay_load_progress);
        progressBar.setMax(100);
        progressBar.setProgress(0);

        webView.setWebChromeClient(new EPayWebChromeClient());
        webView.setWebViewClient(new EPayWebViewClient());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);

        // Loading is done by onNewIntent, so the first intent and any later one take the same
        // path. Extras missing from the intent leave userId null and money at 0f.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);

        if(intent != null){
            userId = intent.getStringExtra("userid");
            money = intent.getFloatExtra("money", 0f);

            String url = RechargeAPI.ePayUrl(userId, money);
            webView.loadUrl(url);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    class EPayWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            // The comparison is exact string equality, so a success URL that differs in any
            // character, for example by an added query string, is not recognised and the activity
            // stays open.
            if(RechargeAPI.ePaySuccessUrl().equals(url)){
                ToastUtils.show("充值成功！");
                setResult(RESULT_OK);
                finish();
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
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

    class EPayWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress){
            // Progress is passed through unscaled because the bar's max was set to 100 in
            // onCreate.
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
