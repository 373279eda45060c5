package com.mellatec.maiqinqin.lib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.mellatec.maiqinqin.MaiqinqinApplication;

/**
 * Shows short toasts through the application context, so callers need no Context. May be called
 * from any thread; the toast is always shown on the main thread.
 */
public class ToastUtils {

    private static Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    /**
     * Shows text as a short toast. Null or empty text shows nothing.
     */
    public static void show(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            makeAndShow(text);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    makeAndShow(text);
                }
            });
        }
    }

    private static void makeAndShow(String text) {
        Context context = MaiqinqinApplication.getInstance();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
