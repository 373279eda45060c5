/*
 * Wraps the show-section calls: the main show data plus three paged video lists, hottest, newest
 * and recommended. Each method builds an APIGetRequest with an action and, for the lists, an
 * offsetid, then passes it to execute. All three lists parse into ShowVideoListResult, so one
 * listener type serves any of them.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.MaiShowResult;
import com.mellatec.maiqinqin.core.api.data.ShowVideoListResult;

public class MaiShowAPI extends BaseAPI {

    /**
     * 服务器接口ACTION常量值
     */
    private static final String ACTION_MAISHOW = "maishow";
    private static final String ACTION_HOTTEST = "hotvideolist";
    private static final String ACTION_NEWEST = "lastvideolist";
    private static final String ACTION_RECOMMEND = "recommendvideolist";

    /**
     * API参数常量值
     */
    private static final String PARAM_RANK_TYPE = "day";

    /**
     * 获取接口数据
     *
     * @param listener 回调接口
     */
    public static void getMaiShowData(APIRequestListener<MaiShowResult> listener) {
        // The only request here without paging: it carries just the maishow action and parses into
        // MaiShowResult.
        APIGetRequest request = new APIGetRequest("http://m.app-server.example", null)
                .addQueryParam("action", ACTION_MAISHOW);
        execute(request, MaiShowResult.class, listener);
    }

    /**
     * 获取最热视频列表
     *
     * @param offsetId 偏移量
     * @param day      天数
     * @param listener 回调接口
     */
    public static void getHottest(int offsetId, int day,
            APIRequestListener<ShowVideoListResult> listener) {

        // Only this list adds a second parameter, day, under the key held by PARAM_RANK_TYPE. For
        // example, getHottest(0, 7, listener) sends offsetid 0 and day 7 with action hotvideolist.
        APIGetRequest request = new APIGetRequest("http://m.app-server.example", null)
                .addQueryParam("action", ACTION_HOTTEST)
                .addQueryParam("offsetid", offsetId)
                .addQueryParam(PARAM_RANK_TYPE, day);

        execute(request, ShowVideoListResult.class, listener);
    }

    /**
     * 获取最新视频列表
     *
     * @param offsetId 偏移量
     * @param listener 回调接口
     */
    public static void getNewest(int offsetId, APIRequestListener<ShowVideoListResult> listener) {
        // Same shape as getRecommend; only the action value differs, lastvideolist versus
        // recommendvideolist.
        APIGetRequest request = new APIGetRequest("http://m.app-server.example", null)
                .addQueryParam("action", ACTION_NEWEST)
                .addQueryParam("offsetid", offsetId);

        execute(request, ShowVideoListResult.class, listener);
    }

    /**
     * 获取推荐视频列表
     *
     * @param offsetId 偏移量
     * @param listener 回调接口
     */
    public static void getRecommend(int offsetId, APIRequestListener<ShowVideoListResult> listener) {
        APIGetRequest request = new APIGetRequest("http://m.app-server.example", null)
                .addQueryParam("action", ACTION_RECOMMEND)
                .addQueryParam("offsetid", offsetId);

        execute(request, ShowVideoListResult.class, listener);

    }

}
