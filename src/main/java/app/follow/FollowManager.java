package app.follow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.mellatec.maiqinqin.MaiqinqinApplication;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.FriendAPI;
import com.mellatec.maiqinqin.core.api.data.FollowingIdResult;
import com.mellatec.maiqinqin.core.api.data.ToggleFollowResult;
import com.mellatec.maiqinqin.core.api.data.UserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.input.UserSession;

/**
 * Whom the logged-in user follows. The followed ids are loaded from the server once per user
 * (FriendAPI.getFollowingIds) and kept here, so rows can show their follow state without a request
 * each; follow and unfollow go to the server (FriendAPI.toggleFollowState) and update the ids.
 * Callbacks run on the main thread. Nobody is followed while logged out.
 */
public class FollowManager {

    public interface FollowCallback {
        /**
         * For checkFollowing: whether the user is followed. For follow and unfollow: whether it
         * succeeded.
         */
        void onResult(boolean result);
    }

    private static FollowManager sInstance;

    /**
     * The application this state belongs to. A new application object (an app restart) starts
     * with nothing loaded.
     */
    private final Context mApplication;

    private final Set<String> mFollowingIds = new HashSet<String>();

    /**
     * Whose followed ids mFollowingIds holds; null until they have been loaded.
     */
    private String mLoadedUserId;

    private boolean mLoading;

    /**
     * Checks asked for while the ids were loading, answered once they are in.
     */
    private final List<PendingCheck> mPendingChecks = new ArrayList<PendingCheck>();

    private static class PendingCheck {
        final String userId;
        final FollowCallback callback;

        PendingCheck(String userId, FollowCallback callback) {
            this.userId = userId;
            this.callback = callback;
        }
    }

    public static synchronized FollowManager getInstance() {
        MaiqinqinApplication application = MaiqinqinApplication.getInstance();
        if (sInstance == null || sInstance.mApplication != application) {
            sInstance = new FollowManager(application);
        }
        return sInstance;
    }

    private FollowManager(Context application) {
        mApplication = application;
    }

    /**
     * (Re)loads the logged-in user's followed ids from the server.
     */
    public void loadFollowingIds() {
        if (!UserSession.getInstance().isLoggedIn()) {
            mFollowingIds.clear();
            mLoadedUserId = null;
            answerPendingChecks();
            return;
        }
        if (mLoading) {
            return;
        }
        mLoading = true;
        final String ownerId = UserSession.getInstance().getUserInfo().getUserId();
        FriendAPI.getFollowingIds(new BaseAPI.APIRequestListener<FollowingIdResult>() {
            @Override
            public void onAPIRequestSuccess(FollowingIdResult result) {
                mLoading = false;
                mFollowingIds.clear();
                FollowingIdResult.FollowingInfo info = result.getFollowingInfo();
                if (info != null && info.getFollowingIds() != null) {
                    mFollowingIds.addAll(info.getFollowingIds());
                }
                mLoadedUserId = ownerId;
                answerPendingChecks();
            }

            @Override
            public void onAPIRequestFail(FollowingIdResult result, String message) {
                // The ids stay unloaded, so the next check asks the server again.
                mLoading = false;
                answerPendingChecks();
            }
        });
    }

    /**
     * Tells callback whether the logged-in user follows userId, loading the followed ids first if
     * they are not in yet.
     */
    public void checkFollowing(String userId, FollowCallback callback) {
        if (!UserSession.getInstance().isLoggedIn()) {
            callback.onResult(false);
        } else if (isLoadedForCurrentUser()) {
            callback.onResult(mFollowingIds.contains(userId));
        } else {
            mPendingChecks.add(new PendingCheck(userId, callback));
            loadFollowingIds();
        }
    }

    /**
     * Follows userId; callback gets true when the user is followed afterwards.
     */
    public void follow(Context context, String userId, FollowCallback callback) {
        toggle(context, userId, true, callback);
    }

    /**
     * Stops following userId; callback gets true when the user is no longer followed afterwards.
     */
    public void unfollow(Context context, String userId, FollowCallback callback) {
        toggle(context, userId, false, callback);
    }

    private void toggle(final Context context, final String userId, final boolean follow,
            final FollowCallback callback) {
        if (!UserSession.getInstance().checkLoginOrPrompt(context)) {
            callback.onResult(false);
            return;
        }
        String token = UserSession.getInstance().getUserInfo().getToken();
        // The server switches the state and answers with the new one.
        FriendAPI.toggleFollowState(token, userId, new BaseAPI.APIRequestListener<ToggleFollowResult>() {
            @Override
            public void onAPIRequestSuccess(ToggleFollowResult result) {
                ToggleFollowResult.ToggleFollowInfo info = result.getToggleFollowInfo();
                boolean following = info != null ? info.getFollowStatus() != UserInfo.UNFOLLOWED : follow;
                if (following) {
                    mFollowingIds.add(userId);
                } else {
                    mFollowingIds.remove(userId);
                }
                callback.onResult(following == follow);
            }

            @Override
            public void onAPIRequestFail(ToggleFollowResult result, String message) {
                String text = result != null && !TextUtils.isEmpty(result.getMessage()) ? result.getMessage()
                        : (follow ? "关注失败" : "取消关注失败");
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                callback.onResult(false);
            }
        });
    }

    private boolean isLoadedForCurrentUser() {
        return mLoadedUserId != null
                && mLoadedUserId.equals(UserSession.getInstance().getUserInfo().getUserId());
    }

    private void answerPendingChecks() {
        List<PendingCheck> checks = new ArrayList<PendingCheck>(mPendingChecks);
        mPendingChecks.clear();
        boolean loaded = isLoadedForCurrentUser();
        for (PendingCheck check : checks) {
            check.callback.onResult(loaded && mFollowingIds.contains(check.userId));
        }
    }
}
