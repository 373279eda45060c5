/*
 * Times how long each screen stays resumed and logs it at pause; both calls share resumedAt, keyed
 * by the context's simple class name, so instances of one class share an entry.
 */
package analytics;

import android.content.Context;
import android.os.SystemClock;

import com.mellatec.maiqinqin.lib.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面统计：页面 onResume 时开始计时，onPause 时记下在该页面停留的时长。
 */
public class AnalyticsHelper {

    private static final String TAG = "AnalyticsHelper";

    private static final Map<String, Long> resumedAt = new HashMap<String, Long>();

    public static synchronized void onResume(Context context) {
        resumedAt.put(pageName(context), SystemClock.elapsedRealtime());
    }

    public static synchronized void onPause(Context context) {
        String page = pageName(context);
        // A pause without a matching resume finds nothing and logs nothing.
        Long start = resumedAt.remove(page);
        if (start != null) {
            LogUtils.d(TAG, page + " 停留 " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    private static String pageName(Context context) {
        return context.getClass().getSimpleName();
    }
}
