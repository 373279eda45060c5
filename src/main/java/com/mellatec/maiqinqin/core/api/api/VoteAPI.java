/*
 * Builds GET requests for voting: casting a vote, fetching the overall and today's lists, and
 * fetching the vote details of one show. Each request goes to execute from BaseAPI with its result
 * class and listener. The query names are shared constants, so vote and getVoteInfo send the show
 * user and the time under the same keys.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.VoteDetailResult;
import com.mellatec.maiqinqin.core.api.data.VoteListResult;
import com.mellatec.maiqinqin.core.api.data.VoteResult;

public class VoteAPI extends BaseAPI {

    private static final String VALUE_ACTION_VOTE = "songscore";
    private static final String VALUE_ACTION_VOTE_ALL_LIST = "voteall";
    private static final String VALUE_ACTION_VOTE_TODAY_LIST = "voteday";
    private static final String VALUE_ACTION_SHOW_SCORE = "showscore";

    private static final String PARAM_KTVID = "ktvid";
    /**
     * showtime carries the showTime argument in vote and the date argument in getVoteInfo.
     */
    private static final String PARAM_SHOW_UID = "showuid";
    private static final String PARAM_SHOW_TIME = "showtime";
    private static final String PARAM_VIDEO_ID = "id";

    /**
     * 投票
     */
    public static void vote(int ktvId, String showUid, String showTime, String videoId, APIRequestListener<VoteResult> listener) {
        // ktvId is an int here but a String in getVoteInfo; both end up as the ktvid query value.
        APIGetRequest request = new APIGetRequest("http://m.app.example", null).addQueryParam("action", VALUE_ACTION_VOTE)
                .addQueryParam(PARAM_KTVID, ktvId)
                .addQueryParam(PARAM_SHOW_UID, showUid)
                .addQueryParam(PARAM_SHOW_TIME, showTime)
                .addQueryParam(PARAM_VIDEO_ID, videoId);
        execute(request, VoteResult.class, listener);
    }

    /**
     * 获取投票主播列表
     */
    public static void voteAllList(APIRequestListener<VoteListResult> listener) {
        // Only the action is sent. The overall and today lists differ in that value alone and
        // share VoteListResult.
        APIGetRequest request = new APIGetRequest("http://m.app.example", null).addQueryParam("action", VALUE_ACTION_VOTE_ALL_LIST);
        execute(request, VoteListResult.class, listener);
    }

    /**
     * 获取今日投票主播列表
     */
    public static void voteTodayList(APIRequestListener<VoteListResult> listener) {
        APIGetRequest request = new APIGetRequest("http://m.app.example", null).addQueryParam("action", VALUE_ACTION_VOTE_TODAY_LIST);
        execute(request, VoteListResult.class, listener);
    }

    /**
     * 获取投票信息
     */
    public static void getVoteInfo(String showUid, String ktvId, String date, APIRequestListener<VoteDetailResult> listener) {
        // Asks for the score details of one show, identified by showuid, showtime and ktvid.
        APIGetRequest request = new APIGetRequest("http://m.app.example", null).addQueryParam("action", VALUE_ACTION_SHOW_SCORE)
                .addQueryParam(PARAM_SHOW_UID, showUid)
                .addQueryParam(PARAM_SHOW_TIME, date)
                .addQueryParam(PARAM_KTVID, ktvId);
        execute(request, VoteDetailResult.class, listener);
    }

}
