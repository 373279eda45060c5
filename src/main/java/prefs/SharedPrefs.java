package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.mellatec.maiqinqin.MaiqinqinApplication;

/**
 * The app's settings and small saved values (key names in app.common.PreferenceKeys), kept in one
 * Android SharedPreferences file of the application. put stores a value (a null String removes
 * the key); the getters return the default when the key is unset.
 */
public class SharedPrefs {

    private static final String PREFS_NAME = "maiqinqin_prefs";

    private static SharedPreferences getPrefs() {
        return MaiqinqinApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public static void put(String key, float value) {
        getPrefs().edit().putFloat(key, value).apply();
    }

    public static void put(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        getPrefs().edit().remove(key).apply();
    }

    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return getPrefs().getFloat(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }
}
