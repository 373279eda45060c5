/*
 * Loads the list of users that `userId` follows through `FriendAPI.followingList`, and forwards
 * success to `onFriendsLoaded` and failure to `onLoadFailed`. Unlike the follower list, it touches
 * no preferences or counters. On resume, an already-loaded, idle fragment reloads from offset 0.
 */
package com.mellatec.maiqinqin.app.friends;

import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.FriendAPI;
import com.mellatec.maiqinqin.core.api.data.FriendInfoResult;

public class FollowingListFragment extends BaseFriendFragment {
    @Override
    public void requestFriends(int offset) {
        super.requestFriends(offset);
        FriendAPI.followingList(userId, offset, new BaseAPI.APIRequestListener() {
            @Override
            public void onAPIRequestFail(Object data, String errMsg) {
                handleFollowingListFailure((FriendInfoResult) data, errMsg);
            }

            @Override
            public void onAPIRequestSuccess(Object data) {
                handleFollowingList((FriendInfoResult) data);
            }

            public void handleFollowingList(FriendInfoResult data) {
                onFriendsLoaded(data);
            }

            public void handleFollowingListFailure(FriendInfoResult data, String errMsg) {
                onLoadFailed(data);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs only after a first load has finished and while no request is in flight,
        // so opening the screen never sends two requests at once.
        if(isLoaded() && !isLoading()){
            setOffsetId(0);
            requestFriends(0);
        }
    }
}
