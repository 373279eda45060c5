/*
 * Static helpers for races: the race list, one race's detail, its video list and its ranking,
 * signing up, and entering a video. Each builds a GET request with an "action" value and its
 * arguments as query parameters. It then passes the request, the expected result class and the
 * listener to the inherited execute. Nothing is cached, so repeated calls send repeated requests.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.RaceInfoResult;
import com.mellatec.maiqinqin.core.api.data.RaceListResult;
import com.mellatec.maiqinqin.core.api.data.RaceMVListResult;
import com.mellatec.maiqinqin.core.api.data.RaceRankListResult;

public class RaceAPI extends BaseAPI {
	private static final String ACTION_RACE_LIST = "matchlist";
	private static final String ACTION_RACE_DETAIL = "matchdetail";
	private static final String ACTION_RACE_MV_LIST = "matchvideolist";
	private static final String ACTION_RACE_RANK_LIST = "matchranklist";
	private static final String ACTION_RACE_APPLY = "matchsign";
	private static final String ACTION_RACE_TAKEPART_IN = "videojoinmatch";
	
	/**
	 * Race ids go under match_id. The rank type goes under "day", the same key RankAPI uses for
	 * its RANK_TYPE values.
	 */
	private static final String PARAM_RACE_ID = "match_id";
	private static final String PARAM_RANK_TYPE = "day";
	private static final String PARAM_PHONE_NUM = "mobileno";
	private static final String PARAM_VIDEO_ID = "video_id";
	private static final String PARAM_QQ = "qq";
	private static final String PARAM_AGE = "age";
	
	/**
	 * The top-level list is paged only by offsetid and carries no race id.
	 */
	public static void requestRaceList(int offsetId, APIRequestListener<RaceListResult> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", ACTION_RACE_LIST);
		request.addQueryParam("offsetid", offsetId);
		execute(request, RaceListResult.class, listener);
	}
	/**
	 * Detail for a single race by match_id, with no paging.
	 */
	public static void requestRaceInfo(int race_Id, APIRequestListener<RaceInfoResult> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", ACTION_RACE_DETAIL);
		request.addQueryParam(PARAM_RACE_ID, race_Id);
		execute(request, RaceInfoResult.class, listener);
	}
	/**
	 * Videos within one race, paged by offsetid.
	 */
	public static void requestRaceMVList(int raceId, int offsetId, APIRequestListener<RaceMVListResult> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", ACTION_RACE_MV_LIST);
		request.addQueryParam(PARAM_RACE_ID, raceId);
		request.addQueryParam("offsetid", offsetId);
		execute(request, RaceMVListResult.class, listener);
	}
	/**
	 * Sends race id, offset and rankType together; rankType goes out as an int under "day", so 7
	 * becomes day=7.
	 */
	public static void requestRaceRankList(int raceId, int offsetId, int rankType, APIRequestListener<RaceRankListResult> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", ACTION_RACE_RANK_LIST);
		request.addQueryParam(PARAM_RACE_ID, raceId);
		request.addQueryParam("offsetid", offsetId);
		request.addQueryParam(PARAM_RANK_TYPE, rankType);
		execute(request, RaceRankListResult.class, listener);
	}
	/**
	 * Sends phone number, race id, QQ and age. QQ and age are Strings passed through unchanged, so
	 * the caller does any formatting.
	 */
	public static void applyRace(int raceId, String phoneNum, String QQ, String age, APIRequestListener<BaseData> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", ACTION_RACE_APPLY);
		request.addQueryParam(PARAM_PHONE_NUM, phoneNum);
		request.addQueryParam(PARAM_RACE_ID, raceId);
		request.addQueryParam(PARAM_QQ, QQ);
		request.addQueryParam(PARAM_AGE, age);
		execute(request, BaseData.class, listener);
	}
	/**
	 * Only the video id is sent; there is no match_id with it.
	 */
	public static void takePartInRace(String videoId, APIRequestListener<BaseData> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", ACTION_RACE_TAKEPART_IN);
		request.addQueryParam(PARAM_VIDEO_ID, videoId);
		execute(request, BaseData.class, listener);
	}
}
