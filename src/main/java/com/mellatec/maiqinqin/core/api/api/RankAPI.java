/*
 * Requests leaderboards: the shower and richer rankings, the combined top-three view, vote
 * rankings and a popular list. Each is a GET request with an "action" value and, where given, a
 * rank type under the "day" key. getStarRankList and getRicherRankList delegate to private request
 * methods. The mock methods instead build local data and deliver it through an Android Handler,
 * without touching the network. No state is kept.
 */
package com.mellatec.maiqinqin.core.api.api;

import android.os.Handler;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.RankInfo;
import com.mellatec.maiqinqin.core.api.data.RankInfoResult;
import com.mellatec.maiqinqin.core.api.data.RankTop3Result;
import com.mellatec.maiqinqin.core.api.data.VoteListResult;

import java.util.ArrayList;

public class RankAPI extends BaseAPI {

	// Action
	private static final String VALUE_ACTION_RICHER_LIST = "richerlist";
	private static final String VALUE_ACTION_SHOWER_LIST = "showerlist";
	private static final String VALUE_ACTION_RANK_ALL = "rankall";
	private static final String VALUE_ACTION_VOTE_LIST = "votelist";
	private static final String VALUE_ACTION_POPULAR = "recommendvideoranklist";

	// Param
	private static final String PARAM_RANK_TYPE = "day";

	// Constants
	public static final int RANK_TYPE_DAY = 1;
	public static final int RANK_TYPE_WEEK = 7;
	public static final int RANK_TYPE_MONTH = 30;
	public static final int RANK_TYPE_ALL = 0;

	/**
	 * Forwards to requestShowerRankList; listener comes first and rankType second, the reverse of
	 * most other APIs here.
	 */
	public static void getStarRankList(APIRequestListener<RankInfoResult> listener, int rankType) {
		requestShowerRankList(listener, rankType);
	}

	/**
	 * rankType is sent unchanged under "day": RANK_TYPE_WEEK sends day=7, RANK_TYPE_ALL sends
	 * day=0, and any other int is sent as is.
	 */
	private static void requestShowerRankList(APIRequestListener<RankInfoResult> listener, int rankType) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", VALUE_ACTION_SHOWER_LIST);
		request.addQueryParam(PARAM_RANK_TYPE, rankType);

		execute(request, RankInfoResult.class, listener);
	}

	/**
	 * Builds 20 entries for i from 0 to 19: nickname is the fixed prefix plus i, totalAmount is
	 * 100 + i (100 to 119), and userId is i as a string. rankType does not affect the data.
	 */
	private static void mockShowerRankList(final APIRequestListener<RankInfoResult> listener, int rankType) {
		ArrayList<RankInfo> infos = new ArrayList<RankInfo>();
		for (int i = 0; i < 20; i++) {
			RankInfo info = new RankInfo();
			info.setNickName("明星" + i);
			info.setTotalAmount(100 + i);
			info.setUserId("" + i);
			infos.add(info);
		}

		final RankInfoResult rankInfoResult = new RankInfoResult();
		rankInfoResult.setInfos(infos);

		// With a null listener nothing is scheduled. new Handler() binds to the calling thread's
		// Looper, so this must run on a thread that has one. The success callback then runs on
		// that thread 500 ms later.
		if (listener != null) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					listener.onAPIRequestSuccess(rankInfoResult);
				}
			}, 500);
		}
	}

	public static void getRicherRankList(APIRequestListener<RankInfoResult> listener, int rankType) {
		requestRicherRankList(listener, rankType);
	}

	private static void requestRicherRankList(APIRequestListener<RankInfoResult> listener, int rankType) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", VALUE_ACTION_RICHER_LIST);
		request.addQueryParam(PARAM_RANK_TYPE, rankType);
		execute(request, RankInfoResult.class, listener);
	}

	/**
	 * Delivers the same 20 entries as the shower mock.
	 */
	private static void mockRicherRankList(APIRequestListener<RankInfoResult> listener, int rankType) {
		mockShowerRankList(listener, rankType);
	}

	/**
	 * Sends only the action, with no rank type.
	 */
	public static void getRankTop3(APIRequestListener<RankTop3Result> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", VALUE_ACTION_RANK_ALL);
		execute(request, RankTop3Result.class, listener);
	}

	public static void getVoteList(APIRequestListener<VoteListResult> listener, int rankType) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", VALUE_ACTION_VOTE_LIST);
		request.addQueryParam(PARAM_RANK_TYPE, rankType);
		execute(request, VoteListResult.class, listener);
	}
	
	/**
	 * Reuses RankInfoResult, the same result type as the shower and richer lists, and sends no
	 * rank type.
	 */
	public static void requestPopularList(APIRequestListener<RankInfoResult> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", VALUE_ACTION_POPULAR);
		execute(request, RankInfoResult.class, listener);
	}
}
