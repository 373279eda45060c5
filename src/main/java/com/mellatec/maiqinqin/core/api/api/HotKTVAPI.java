/*
 * Wraps a single server call that asks for hot KTVs around a latitude and longitude, and delivers
 * the parsed KTVDetailResult to the caller's listener through the inherited execute.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.KTVDetailResult;

public class HotKTVAPI extends BaseAPI {

    /**
     * 服务器接口ACTION常量值
     */
    private static final String ACTION_VALUE = "gethotktv";

    /**
     * API参数常量值
     */
    private static final String PARAM_LATITUDE = "lat";
    private static final String PARAM_LONGITUDE = "lon";

    /**
     * The float coordinates are sent unchanged as lat and lon next to the fixed action value. The
     * listener is typed to KTVDetailResult, the same type requestKTVInfo in KTVAPI uses.
     */
    public static void getKTV(float lat, float lon, APIRequestListener<KTVDetailResult> listener) {
        APIGetRequest request = new APIGetRequest("http://m.app-server.example", null).addQueryParam("action", ACTION_VALUE)
                .addQueryParam(PARAM_LATITUDE, lat)
                .addQueryParam(PARAM_LONGITUDE, lon);
        execute(request, KTVDetailResult.class, listener);
    }

}
