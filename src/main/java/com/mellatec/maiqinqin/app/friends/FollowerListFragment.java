/*
 * Loads the follower list of the user in `userId` through `FriendAPI.followerList` and passes the
 * result to the base fragment's `onFriendsLoaded` or `onLoadFailed`. On success with a follower
 * wrap, it stores the wrap's time under "new_follower_time" and resets the shared
 * `MaiqinqinApplication.sessionCount`, the count `FriendActivity` reads to show the follower
 * bubble. When a fragment that has already loaded becomes visible again and is not loading, it
 * reloads from offset 0.
 */
package com.mellatec.maiqinqin.app.friends;

import prefs.SharedPrefs;
import com.mellatec.maiqinqin.MaiqinqinApplication;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.FriendAPI;
import com.mellatec.maiqinqin.core.api.data.FriendInfoResult;

public class FollowerListFragment extends BaseFriendFragment {

    @Override
    public void requestFriends(int offset) {
        super.requestFriends(offset);
        FriendAPI.followerList(userId, offset, new BaseAPI.APIRequestListener() {
            @Override
            public void onAPIRequestFail(Object data, String errMsg) {
                handleFollowerListFailure((FriendInfoResult) data, errMsg);
            }

            @Override
            public void onAPIRequestSuccess(Object data) {
                handleFollowerList((FriendInfoResult) data);
            }

            public void handleFollowerList(FriendInfoResult data) {
                // Only a response that carries the wrap persists the time and clears the counter.
                // A response without it still reaches `onFriendsLoaded` below.
                if(data.getFriendInfoWrap() != null){
                    SharedPrefs.put("new_follower_time", data.getFriendInfoWrap().getTime());
                    MaiqinqinApplication.sessionCount = 0;
                }
                onFriendsLoaded(data);
            }

            public void handleFollowerListFailure(FriendInfoResult data, String errMsg) {
                onLoadFailed(data);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // `isLoaded()` keeps this from repeating the first load, and `!isLoading()` stops a second
        // request from piling onto one in flight.
        if(isLoaded() && !isLoading()){
            setOffsetId(0);
            requestFriends(0);
        }
    }
}
