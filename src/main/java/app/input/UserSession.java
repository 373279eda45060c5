package app.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.mellatec.maiqinqin.MaiqinqinApplication;
import com.mellatec.maiqinqin.app.recharge.RechargeActivity;
import com.mellatec.maiqinqin.app.user.LoginActivity;
import com.mellatec.maiqinqin.core.api.api.AccountAPI;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.data.LoginInfo;
import com.mellatec.maiqinqin.core.api.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

import app.common.PreferenceKeys;
import dialog.ConfirmDialog;
import prefs.SharedPrefs;

/**
 * The logged-in user's session: the user's UserInfo (which carries the API token), kept in
 * SharedPrefs so that the login outlives an app restart, and the listeners told of login, logout
 * and changes to the user's info. When nobody is logged in, getUserInfo() returns
 * UserInfo.NULL_USER_INFO. Used on the main thread.
 */
public class UserSession {

    public interface UserListener {
        void onLogin(UserInfo userInfo);

        /**
         * Gets the user that was logged in.
         */
        void onLogout(UserInfo userInfo);

        void onUserInfoChanged(UserInfo userInfo);
    }

    /**
     * Told once through onRefreshed when a refreshUserInfo request has finished. Added as a
     * listener, it is told through onRefreshed of every later change of the session's user.
     */
    public static abstract class RefreshCallback implements UserListener {

        public abstract void onRefreshed();

        @Override
        public void onLogin(UserInfo userInfo) {
            onRefreshed();
        }

        @Override
        public void onLogout(UserInfo userInfo) {
            onRefreshed();
        }

        @Override
        public void onUserInfoChanged(UserInfo userInfo) {
            onRefreshed();
        }
    }

    private static UserSession sInstance;

    /**
     * The application this session was read for. A new application object (an app restart) reads
     * the session again from SharedPrefs.
     */
    private final Context mApplication;

    private UserInfo mUserInfo = UserInfo.NULL_USER_INFO;

    private final List<UserListener> mListeners = new ArrayList<UserListener>();

    private final Gson mGson = new Gson();

    public static synchronized UserSession getInstance() {
        MaiqinqinApplication application = MaiqinqinApplication.getInstance();
        if (sInstance == null || sInstance.mApplication != application) {
            sInstance = new UserSession(application);
        }
        return sInstance;
    }

    private UserSession(Context application) {
        mApplication = application;
        String json = SharedPrefs.getString(PreferenceKeys.USER_INFO, PreferenceKeys.NULL_VALUE);
        if (json != null) {
            try {
                UserInfo userInfo = mGson.fromJson(json, UserInfo.class);
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
                    mUserInfo = userInfo;
                }
            } catch (Exception e) {
                // An unreadable saved session counts as logged out.
                e.printStackTrace();
            }
        }
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(mUserInfo.getUserId());
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * True when userId is the logged-in user's id.
     */
    public boolean isCurrentUser(String userId) {
        return isLoggedIn() && mUserInfo.getUserId().equals(userId);
    }

    /**
     * Logs userInfo in (after a login or sign-up), saves it and tells the listeners.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            return;
        }
        mUserInfo = userInfo;
        save();
        for (UserListener listener : copyListeners()) {
            listener.onLogin(mUserInfo);
        }
    }

    /**
     * Takes the fields of userInfo into the logged-in user's info (see UserInfo.update: only when
     * the ids match) and saves it. Listeners are told by notifyUserInfoChanged.
     */
    public void updateUserInfo(UserInfo userInfo) {
        if (!isLoggedIn() || userInfo == null) {
            return;
        }
        mUserInfo.update(userInfo);
        save();
    }

    /**
     * Saves the user's info as it is now (callers may have changed it in place) and tells the
     * listeners.
     */
    public void notifyUserInfoChanged() {
        if (isLoggedIn()) {
            save();
        }
        for (UserListener listener : copyListeners()) {
            listener.onUserInfoChanged(mUserInfo);
        }
    }

    /**
     * Fetches the logged-in user's info from the server, takes it over and tells the listeners;
     * then calls callback, also when the request failed or nobody is logged in.
     */
    public void refreshUserInfo(final RefreshCallback callback) {
        if (!isLoggedIn()) {
            if (callback != null) {
                callback.onRefreshed();
            }
            return;
        }
        final String userId = mUserInfo.getUserId();
        AccountAPI.getUserInfo(userId, new BaseAPI.APIRequestListener<LoginInfo>() {
            @Override
            public void onAPIRequestSuccess(LoginInfo loginInfo) {
                UserInfo userInfo = loginInfo.getUserInfo();
                // The answer is dropped if another user has logged in meanwhile.
                if (userInfo != null && isCurrentUser(userId)) {
                    updateUserInfo(userInfo);
                    notifyUserInfoChanged();
                }
                if (callback != null) {
                    callback.onRefreshed();
                }
            }

            @Override
            public void onAPIRequestFail(LoginInfo loginInfo, String message) {
                if (callback != null) {
                    callback.onRefreshed();
                }
            }
        });
    }

    /**
     * Ends the session: forgets the saved user and tells the listeners.
     */
    public void logout() {
        if (!isLoggedIn()) {
            return;
        }
        UserInfo previous = mUserInfo;
        mUserInfo = UserInfo.NULL_USER_INFO;
        SharedPrefs.remove(PreferenceKeys.USER_INFO);
        for (UserListener listener : copyListeners()) {
            listener.onLogout(previous);
        }
    }

    public void addUserListener(UserListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeUserListener(UserListener listener) {
        mListeners.remove(listener);
    }

    /**
     * True when someone is logged in. Otherwise asks whether to log in, opens the login screen if
     * so, and returns false.
     */
    public boolean checkLoginOrPrompt(final Context context) {
        if (isLoggedIn()) {
            return true;
        }
        ConfirmDialog.show(context, "登录后才能使用本功能，是否登录？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LoginActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }, null);
        return false;
    }

    /**
     * True when the logged-in user has at least amount 麦穗. Otherwise says the balance is too low,
     * offers the recharge screen and returns false (when logged out, asks to log in first).
     */
    public boolean checkBalanceOrRecharge(final Context context, int amount) {
        if (!checkLoginOrPrompt(context)) {
            return false;
        }
        if (mUserInfo.getBalance() >= amount) {
            return true;
        }
        ConfirmDialog.show(context, ">_<纳尼?~您的麦穗数量不够哦~", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeActivity.start(context);
            }
        }, null);
        return false;
    }

    private void save() {
        SharedPrefs.put(PreferenceKeys.USER_INFO, mGson.toJson(mUserInfo));
    }

    /**
     * Listeners may add or remove listeners while being told, so they are told from a copy.
     */
    private List<UserListener> copyListeners() {
        return new ArrayList<UserListener>(mListeners);
    }
}
