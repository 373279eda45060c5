/*
 * Fetches the following and follower lists and the ids the user follows, and toggles following a
 * user. The two list calls check BaseAPI.IS_MOCK_DATA. When the flag is set, a canned path replies
 * after a delay; otherwise both lists send the focuslist action and differ only in a type value of
 * 1 or 2. The lists page with the shared offsetid key.
 */
package com.mellatec.maiqinqin.core.api.api;

import android.os.Handler;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.FollowingIdResult;
import com.mellatec.maiqinqin.core.api.data.FriendInfo;
import com.mellatec.maiqinqin.core.api.data.FriendInfoResult;
import com.mellatec.maiqinqin.core.api.data.ToggleFollowResult;

import java.util.ArrayList;
import java.util.List;

public class FriendAPI extends BaseAPI {

	private static final String PARAM_TOKEN = "MQQ_token";
	private static final String VALUE_ACTION_GET_FOLLOWING = "getuserfollows";
	private static final String VALUE_ACTION_FOLLOW_SWITCH = "switchfav";
	private static final String VALUE_ACTION_FOCUS_LIST = "focuslist";

	private static final String PARAM_USER_ID = "userid";
	private static final String PARAM_TYPE = "type";
	/**
	 * Sent under type with focuslist to choose which list the server returns.
	 */
	private static final int TYPE_FOLLOWING = 1;
	private static final int TYPE_FOLLOWER = 2;

	public static void followingList(String userId, int offsetId,
			APIRequestListener<FriendInfoResult> listener) {
		// IS_MOCK_DATA is a compile-time constant, so only one branch is live in a build.
		if (IS_MOCK_DATA) {
			mockFollowing(userId, listener);
		} else {
			requestFollowing(userId, offsetId, listener);
		}
	}

	public static void getFollowingIds(
			APIRequestListener<FollowingIdResult> listener) {
		execute(new APIGetRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, VALUE_ACTION_GET_FOLLOWING),
				FollowingIdResult.class, listener);
	}

	/**
	 * Replies 500 ms later with a new FriendInfoResult through a Handler created here, which binds
	 * to the calling thread's looper, so this path needs a caller on a thread that has a looper.
	 */
	private static void mockFollowing(String userId,
			final APIRequestListener<FriendInfoResult> listener) {
		List<FriendInfo> friendList = new ArrayList<FriendInfo>();
		// Builds 20 sample entries with index-suffixed names and ids; for example, i=3 gives user
		// id 10003.
		for (int i = 0; i < 20; i++) {
			FriendInfo info = new FriendInfo();
			info.setNickName("萤火虫" + i);
			info.setOnline(true);
			info.setShop("好乐迪" + i);
			info.setUserId("1000" + i);
			friendList.add(info);
		}
		final FriendInfoResult result = new FriendInfoResult();
		if (null != listener) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					listener.onAPIRequestSuccess(result);
				}
			}, 500);
		}
	}

	/**
	 * Sends type 1 under the focuslist action for the following list.
	 */
	private static void requestFollowing(String userId, int offsetId,
			APIRequestListener<FriendInfoResult> listener) {
		execute(new APIGetRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, VALUE_ACTION_FOCUS_LIST).addQueryParam(
				PARAM_USER_ID, userId).addQueryParam(PARAM_TYPE,
				TYPE_FOLLOWING).addQueryParam(PARAM_OFFSET_ID, offsetId),
				FriendInfoResult.class, listener);
	}

	public static void followerList(String userId, int offsetId,
			APIRequestListener<FriendInfoResult> listener) {
		if (IS_MOCK_DATA) {
			mockFollower(userId, listener);
		} else {
			requestFollower(userId, offsetId, listener);
		}

	}

	/**
	 * Reuses the following mock, so both lists produce the same delayed reply.
	 */
	private static void mockFollower(String userId,
			APIRequestListener<FriendInfoResult> listener) {
		mockFollowing(userId, listener);
	}

	/**
	 * Same request as requestFollowing except for type 2.
	 */
	private static void requestFollower(String userId, int offsetId,
			APIRequestListener<FriendInfoResult> listener) {
		execute(new APIGetRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, VALUE_ACTION_FOCUS_LIST).addQueryParam(
				PARAM_USER_ID, userId).addQueryParam(PARAM_TYPE,
				TYPE_FOLLOWER).addQueryParam(PARAM_OFFSET_ID, offsetId),
				FriendInfoResult.class, listener);
	}

	/**
	 * The caller's token is sent under the same MQQ_token key that execute also fills from the
	 * session.
	 */
	public static void toggleFollowState(String token, String userId,
			APIRequestListener<ToggleFollowResult> listener) {
		execute(new APIGetRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, VALUE_ACTION_FOLLOW_SWITCH).addQueryParam(
				PARAM_MQQ_TOKEN, token).addQueryParam(PARAM_USER_ID, userId),
				ToggleFollowResult.class, listener);
	}
}
