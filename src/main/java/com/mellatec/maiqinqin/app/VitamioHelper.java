/*
 * Initializes the Vitamio player library on a background thread and reports back on the main
 * thread.
 */
package com.mellatec.maiqinqin.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.vov.vitamio.Vitamio;

/**
 * Vitamio初始化
 */
public class VitamioHelper {

    public static void initVitamio(final Context context, final InitCallback callback) {
        // Checked before the thread starts, so a null fails at the call site.
        if (callback == null)
            throw new IllegalArgumentException("callback should not be null");

        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                try {
                    // Initialization is skipped if it was already done; the library is loaded from
                    // a raw resource looked up by name in the app's own package.
                    if (!Vitamio.isInitialized(context))
                        Vitamio.initialize(context, context.getResources().getIdentifier("libarm", "raw", context.getPackageName()));
                    // The callback is posted to the main thread only after success; any throwable
                    // is printed and the callback is never called.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onInitialized();
                        }
                    });
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }.start();
    }

    public interface InitCallback {
        void onInitialized();
    }
}
