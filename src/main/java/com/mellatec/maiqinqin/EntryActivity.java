package com.mellatec.maiqinqin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Window;

import com.mellatec.maiqinqin.app.MainActivity;
import com.mellatec.maiqinqin.core.api.api.StartupAPI;
import com.mellatec.maiqinqin.core.api.data.PushData;
import com.mellatec.maiqinqin.core.api.data.StartupResult.StartupInfo;
import com.mellatec.maiqinqin.lib.utils.JsonParser;
import com.mellatec.maiqinqin.lib.utils.LogUtils;

import app.common.ApiParamKeys;

/**
 * The launcher and splash screen. It shows the splash, asks the backend for the startup data
 * (StartupAPI keeps it for the screens that read it later: chat url, MV preview, colour version)
 * and, once that request has answered or failed, opens MainActivity and finishes. A push message
 * that PushIntentReceiver left in MaiqinqinApplication.pendingPushData is taken here (once) and
 * handed to MainActivity as its push_type / video_id / ktv_id extras.
 */
public class EntryActivity extends Activity {
    private static final String TAG = "EntryActivity";

    /**
     * The splash stays at least this long, also when the startup answer comes sooner.
     */
    private static final long MIN_SPLASH_MS = 1000;

    private final Handler handler = new Handler();

    private long shownAt;

    /**
     * Set once MainActivity has been started, so a late second call does nothing.
     */
    private boolean leaving;

    private final Runnable goMainRunnable = new Runnable() {
        @Override
        public void run() {
            goMain();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);
        shownAt = SystemClock.uptimeMillis();

        StartupAPI.startup(new StartupAPI.RequestCallback<StartupInfo>() {
            @Override
            public void onRequestFinished(StartupInfo info) {
                // null: the request failed and nothing was kept before; the app goes on all the
                // same, and the screens that need the data ask StartupAPI again.
                if (info == null) {
                    LogUtils.d(TAG, "startup failed");
                }
                long waited = SystemClock.uptimeMillis() - shownAt;
                handler.postDelayed(goMainRunnable, Math.max(0, MIN_SPLASH_MS - waited));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(goMainRunnable);
    }

    /**
     * Opens the main screen with the pending push message, if any, and closes the splash. An
     * already running MainActivity is brought to the front and gets the extras in onNewIntent.
     */
    private void goMain() {
        if (leaving || isFinishing()) {
            return;
        }
        leaving = true;
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PushData pushData = takePushData();
        if (pushData != null) {
            intent.putExtra(ApiParamKeys.PUSH_TYPE, pushData.getType())
                    .putExtra(ApiParamKeys.VIDEO_ID, pushData.getVideoId())
                    .putExtra(ApiParamKeys.KTV_ID, pushData.getRoomId());
        }
        startActivity(intent);
        finish();
    }

    /**
     * Reads and clears the payload kept by PushIntentReceiver, so one push opens its target once.
     *
     * @return the message, or null when there is none or it is not readable
     */
    private PushData takePushData() {
        String payload = MaiqinqinApplication.pendingPushData;
        MaiqinqinApplication.pendingPushData = null;
        PushData pushData = JsonParser.fromJson(payload, PushData.class);
        if (pushData != null) {
            LogUtils.d(TAG, "push type:" + pushData.getType());
        }
        return pushData;
    }
}
