/*
 * Static helpers that start system activities or services: the installer for an apk file, the
 * dialer with a number, a vibration, and a delayed hiding of the soft keyboard. No state is kept
 * between calls.
 */
package install;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

/**
 * 设备相关的小工具：安装下载好的 apk、拨打电话、振动、收起软键盘。
 */
public class ApkInstaller {

    private static final String MIME_APK = "application/vnd.android.package-archive";

    /** Opens the system installer for the apk at apkPath. */
    public static void install(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), MIME_APK);
        // Always set, since the context may not be an activity and starting an activity from such
        // a context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the dialer with telephone filled in. */
    public static void dial(Context context, String telephone) {
        // A null context or empty number returns without opening the dialer.
        if (context == null || TextUtils.isEmpty(telephone)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Vibrates for milliseconds. */
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    /** Hides the soft keyboard of activity after delayMillis. */
    public static void hideKeyboard(final Activity activity, long delayMillis) {
        View focus = activity.getCurrentFocus();
        // With nothing focused, the decor view is used instead; its window token belongs to the
        // same window.
        final View target = focus != null ? focus : activity.getWindow().getDecorView();
        target.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The service can be missing; then nothing is hidden.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
                }
            }
        }, delayMillis);
    }
}
