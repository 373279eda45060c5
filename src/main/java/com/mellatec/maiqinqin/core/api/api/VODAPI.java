/*
 * Builds GET requests for the song-request endpoints. getVodList asks for the list of one ktvid,
 * and vod submits a request with ktvid, userid, roomno and words. Both pass the request, the
 * result class and the listener to execute from BaseAPI.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.core.api.data.VODResult;

public class VODAPI extends BaseAPI {

    private static final String VALUE_ACTION_VODLIST = "getvodlist";
    private static final String VALUE_ACTION_VOD = "vod";
    private static final String PARAM_KTV_ID = "ktvid";
    private static final String PARAM_USERID = "userid";
    private static final String PARAM_ROOMNO = "roomno";
    private static final String PARAM_WORDS = "words";

    /**
     * 查看已点列表
     */
    public static void getVodList(String ktvId, APIRequestListener<VODResult> listener) {
        APIGetRequest request = new APIGetRequest("http://m.app.example", null).addQueryParam("action", VALUE_ACTION_VODLIST).addQueryParam(PARAM_KTV_ID, ktvId);
        execute(request, VODResult.class, listener);
    }

    /**
     * 点歌
     */
    public static void vod(String ktvId, String userId, String roomNo, String words, APIRequestListener<BaseData> listener) {
        // All four arguments are sent as query values. The reply is parsed only as BaseData, so no
        // list comes back from this call.
        APIGetRequest request = new APIGetRequest("http://m.app.example", null).addQueryParam("action", VALUE_ACTION_VOD).addQueryParam(PARAM_KTV_ID, ktvId)
                .addQueryParam(PARAM_USERID, userId).addQueryParam(PARAM_ROOMNO, roomNo).addQueryParam(PARAM_WORDS, words);
        execute(request, BaseData.class, listener);
    }
}
