/*
 * Groups the KTV-related server calls: venue and room lists by location, venue detail, the in-room
 * user list, getvid show info, the color list and history MV pages. Each static method builds an
 * APIGetRequest with an action query parameter plus its own arguments. It then passes the request
 * to the inherited execute with the result class the listener expects. No state is kept between
 * calls; the HISTORY_MV_TYPE_ constants are the values intended for requestHistoryMV's type
 * argument.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.ColorBarInfoResult;
import com.mellatec.maiqinqin.core.api.data.HistoryMVResult;
import com.mellatec.maiqinqin.core.api.data.KTVDetailResult;
import com.mellatec.maiqinqin.core.api.data.KTVInfoResult;
import com.mellatec.maiqinqin.core.api.data.KTVRoomInfo;
import com.mellatec.maiqinqin.core.api.data.RoomListResult;
import com.mellatec.maiqinqin.core.api.data.VODInfoResult;

public class KTVAPI extends BaseAPI {
    /**
     * 获取历史视频的类型
     */
    public final static int HISTORY_MV_TYPE_FEMALE = 0;
    public final static int HISTORY_MV_TYPE_MALE = 1;
    public final static int HISTORY_MV_TYPE_HOT = 2;

    private static final String ACTION_ROOMLIST = "roomlist";

    private static final String VALUE_ACTION_LIST = "list";
    private static final String VALUE_ACTION_DETAIL = "detail";
    private static final String VALUE_ACTION_USER_LIST = "getuserlist";
    private static final String VALUE_ACTION_COLOR_BAR = "getcolors";
    private static final String VALUE_ACTION_SHOW = "getvid";
    private static final String VALUE_ACTION_MV_HISTORY = "historyvideolist";

    private static final String PARAM_KTVID = "ktvid";
    private static final String PARAM_LAT = "lat";
    private static final String PARAM_LON = "lon";
    private static final String PARAM_CITY = "city";
    private static final String PARAM_AREA = "area";
    private static final String PARAM_TYPE = "type";
    private static final String PARAM_ROOM_ID = "room_id";


    /**
     * Sends the location and the city and area codes as lat, lon, city and area with action list.
     * requestRoomList sends the same four parameters and differs only in the roomlist action and
     * the RoomListResult type.
     */
    public static void requestKTVList(float lat, float lon, String cityCode,
            String areaCode, APIRequestListener<KTVInfoResult> listener) {
        APIGetRequest request = new APIGetRequest("http://m.app-server.example", null).addQueryParam("action", VALUE_ACTION_LIST)
                .addQueryParam(PARAM_LAT, lat)
                .addQueryParam(PARAM_LON, lon)
                .addQueryParam(PARAM_CITY, cityCode)
                .addQueryParam(PARAM_AREA, areaCode);
        execute(request, KTVInfoResult.class, listener);
    }

    public static void requestRoomList(float lat, float lon, String cityCode, String areaCode,
            APIRequestListener<RoomListResult> listener) {
        // Same parameter set as requestKTVList; only the action constant and the parsed type
        // change.
        APIGetRequest request = new APIGetRequest("http://m.app-server.example", null).addQueryParam("action", ACTION_ROOMLIST)
                .addQueryParam(PARAM_LAT, lat)
                .addQueryParam(PARAM_LON, lon)
                .addQueryParam(PARAM_CITY, cityCode)
                .addQueryParam(PARAM_AREA, areaCode);
        execute(request, RoomListResult.class, listener);
    }

    /**
     * 获取指定场馆的信息
     *
     * @param ktvId    KTV编号
     * @param listener 回调接口
     */
    public static void requestKTVInfo(String ktvId, APIRequestListener<KTVDetailResult> listener) {
        // ktvId is a String here, while getKTVRoomInfo and getVODInfo take an int. Either way it
        // goes out as the ktvid query value.
        APIGetRequest request = new APIGetRequest("http://m.app-server.example", null).addQueryParam("action", VALUE_ACTION_DETAIL)
                .addQueryParam(PARAM_KTVID, ktvId);
        execute(request, KTVDetailResult.class, listener);

    }

    /**
     * 获取场馆房间的在座列表
     */
    public static void getKTVRoomInfo(int ktvId, APIRequestListener<KTVRoomInfo> listener) {
        APIGetRequest request = new APIGetRequest("http://m.app-server.example", null).addQueryParam("action", VALUE_ACTION_USER_LIST)
                .addQueryParam(PARAM_KTVID, ktvId);
        execute(request, KTVRoomInfo.class, listener);

    }

    /**
     * 点麦
     */
    public static void getVODInfo(int ktvId, APIRequestListener<VODInfoResult> listener) {
        APIGetRequest request = new APIGetRequest("http://m.app-server.example", null).addQueryParam("action", VALUE_ACTION_SHOW)
                .addQueryParam(PARAM_KTVID, ktvId);
        execute(request, VODInfoResult.class, listener);

    }

    /**
     * Takes no arguments, so the request carries only the getcolors action.
     */
    public static void requestColorBar(APIRequestListener<ColorBarInfoResult> listener) {
        APIGetRequest request = new APIGetRequest("http://m.app-server.example", null).addQueryParam("action", VALUE_ACTION_COLOR_BAR);
        execute(request, ColorBarInfoResult.class, listener);
    }

    /**
     * The argument order is offset first, then venue id. offsetId is sent as offsetid, ktvId is
     * sent under room_id rather than ktvid, and type takes the HISTORY_MV_TYPE_ values.
     */
    public static void requestHistoryMV(int offsetId, int ktvId, int type,
            APIRequestListener<HistoryMVResult> listener) {
        APIGetRequest request = new APIGetRequest("http://m.app-server.example", null).addQueryParam("action", VALUE_ACTION_MV_HISTORY)
                .addQueryParam("offsetid", offsetId)
                .addQueryParam(PARAM_ROOM_ID, ktvId)
                .addQueryParam(PARAM_TYPE, type);
        execute(request, HistoryMVResult.class, listener);
    }

}
