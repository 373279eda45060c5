/*
 * Builds GET requests for short-video actions (detail info, add favourite, recommended list,
 * remove favourite). Each request goes to execute from BaseAPI with its result class and listener.
 * Every method sends the video id under the same query name, "id".
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.PeakVideoResult;
import com.mellatec.maiqinqin.core.api.data.VideoDetailInfoResult;

public class VideoAPI extends BaseAPI {

    private static final String ACTION_COLLECT_VIDEO = "favvideo";
    private static final String ACTION_DECOLLECT = "unfavvideo";
    private static final String ACTION_PEAK = "recommendvideo";
    private static final String ACTION_DETAIL_INFO = "videoinfo";
    /**
     * The one query name used by every method here, including the comma-joined list in
     * deCollectVideo.
     */
    private static final String PARAM_VIDEO_ID = "id";

    /**
     * 获取小视频详情信息
     */
    public static void getDetailInfo(String videoId, APIRequestListener<VideoDetailInfoResult> listener) {
        APIGetRequest request = new APIGetRequest("http://m.app.example", null).addQueryParam("action", ACTION_DETAIL_INFO).addQueryParam(PARAM_VIDEO_ID, videoId);
        execute(request, VideoDetailInfoResult.class, listener);
    }

    /**
     * 收藏小视频
     */
    public static void collectVideo(String videoId, APIRequestListener<BaseData> listener) {
        APIGetRequest request = new APIGetRequest("http://m.app.example", null).addQueryParam("action", ACTION_COLLECT_VIDEO).addQueryParam(PARAM_VIDEO_ID, videoId);
        execute(request, BaseData.class, listener);
    }

    /**
     * 获取推荐小视频
     */
    public static void peak(String videoId, APIRequestListener<PeakVideoResult> listener) {
        // Sends the given video id with the recommend action and expects a PeakVideoResult.
        APIGetRequest request = new APIGetRequest("http://m.app.example", null).addQueryParam("action", ACTION_PEAK).addQueryParam(PARAM_VIDEO_ID, videoId);
        execute(request, PeakVideoResult.class, listener);
    }

    /**
     * 取消收藏
     */
    public static void deCollectVideo(APIRequestListener<BaseData> listener, String... videoIds) {
        // Joins the ids with commas, so ("7", "8") becomes "7,8". Null or an empty array leaves
        // the builder empty, and id is then sent as an empty string. The listener comes first
        // because varargs must be the last parameter.
        StringBuilder sb = new StringBuilder();
        if (videoIds != null) {
            for (int i = 0, len = videoIds.length; i < len; ++i) {
                sb.append(videoIds[i]);
                if (i != len - 1) {
                    sb.append(",");
                }
            }
        }
        APIGetRequest request = new APIGetRequest("http://m.app.example", null).addQueryParam("action", ACTION_DECOLLECT).addQueryParam(PARAM_VIDEO_ID, sb.toString());
        execute(request, BaseData.class, listener);
    }
}
