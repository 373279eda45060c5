/*
 * Sends one GET request whose only query value is action=update and hands it to execute from
 * BaseAPI with VersionUpdateResult as the type to parse into.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.VersionUpdateResult;

public class VersionCheckUpdateAPI extends BaseAPI {

    private static final String VALUE_ACTION = "update";

    /**
     * 检查当前版本信息
     */
    public static void checkUpdate(APIRequestListener<VersionUpdateResult> listener) {
        APIGetRequest request = new APIGetRequest("http://m.app.example", null).addQueryParam("action", VALUE_ACTION);
        execute(request, VersionUpdateResult.class, listener);
    }

}
