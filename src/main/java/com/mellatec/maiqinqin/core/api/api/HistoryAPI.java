/*
 * Builds the GET request for one page of audience history for a KTV and passes it to the inherited
 * execute with AudienceHistoryResult as the target type. The caller's listener then receives the
 * parsed result.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.AudienceHistoryResult;

public class HistoryAPI extends BaseAPI {

    /**
     * 服务器接口ACTION常量值
     */
    private static final String ACTION_GET_HISTORY = "historyviewer";

    /**
     * API参数常量值
     */
    private static final String PARAM_KTVID = "ktvid";

    private static final String PARAM_GENDER = "gender";

    /**
     * 获取围观记录
     *
     * @param gender 性别
     * @param listener 回调接口
     */
    public static void getHistory(int ktvId, String gender, int offsetId,
            APIRequestListener<AudienceHistoryResult> listener) {
        // Parameters are chained in order: action, then ktvid, gender and offsetid. The int ktvId
        // and offsetId go through addQueryParam as they are, and the caller's gender string is
        // sent unchanged.
        APIGetRequest request = new APIGetRequest("http://m.app-server.example", null)
                .addQueryParam("action", ACTION_GET_HISTORY)
                .addQueryParam(PARAM_KTVID, ktvId)
                .addQueryParam(PARAM_GENDER, gender)
                .addQueryParam("offsetid", offsetId);
        execute(request, AudienceHistoryResult.class, listener);
    }
}
