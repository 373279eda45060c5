/*
 * Submits two request forms to the server: a customised MV booking and a personal show
 * application. Both put the form fields into an APIGetRequest's query under fixed keys and pass it
 * to execute with BaseData. The listener therefore only gets the base reply type.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.BaseData;

public class OrderAPI extends BaseAPI {
    private static final String VALUE_CUSTOMISE_MV = "applyroom";
    private static final String VALUE_APPLY_MV = "applyshow";

    private static final String PARAM_CITY = "city";
    private static final String PARAM_KTVID = "ktvid";
    private static final String PARAM_TIME = "appointment_time";
    private static final String PARAM_NAME = "realname";
    private static final String PARAM_COUNT = "count";
    private static final String PARAM_MOBILE = "mobileno";
    private static final String PARAM_DESC = "desc";

    /**
     * 定制MV
     *
     * @param ktvid     卖点ID
     * @param name      姓名
     * @param count     人数
     * @param time      时间
     * @param desc      说明
     * @param mobile    电话号
     * @param listener  回调接口
     */
    public static void customiseMV(String ktvid, String name, int count,
            String time, String desc, String mobile, APIRequestListener<BaseData> listener) {
        // Fields go out as ktvid, realname, count, appointment_time, mobileno and desc. time is
        // passed as the caller's string without formatting, and count is the only int.
        APIGetRequest request = new APIGetRequest("http://m.app-server.example", null)
                .addQueryParam("action", VALUE_CUSTOMISE_MV)
                .addQueryParam(PARAM_KTVID, ktvid)
                .addQueryParam(PARAM_NAME, name)
                .addQueryParam(PARAM_COUNT, count)
                .addQueryParam(PARAM_TIME, time)
                .addQueryParam(PARAM_MOBILE, mobile)
                .addQueryParam(PARAM_DESC, desc);
        execute(request, BaseData.class, listener);

    }

    /**
     * 申请个人秀场
     *
     * @param ktvid      卖点ID
     * @param name       姓名
     * @param cityCode   城市代码
     * @param desc       说明
     * @param mobile     电话号
     * @param listener   回调接口
     */
    public static void applyShow(String ktvid, String name, String cityCode, String desc,
            String mobile, APIRequestListener<BaseData> listener) {
        // Shares the ktvid, realname, desc and mobileno keys with customiseMV, but sends city in
        // place of count and time. The constant VALUE_APPLY_MV carries the applyshow action.
        APIGetRequest request = new APIGetRequest("http://m.app-server.example", null)
                .addQueryParam("action", VALUE_APPLY_MV)
                .addQueryParam(PARAM_KTVID, ktvid)
                .addQueryParam(PARAM_NAME, name)
                .addQueryParam(PARAM_CITY, cityCode)
                .addQueryParam(PARAM_DESC, desc)
                .addQueryParam(PARAM_MOBILE, mobile);
        execute(request, BaseData.class, listener);
    }
}
