/*
 * Wraps two lottery calls: the award list for a room at a location, and the award result for an
 * inRoom flag. Both build an APIGetRequest with an action value and hand it to the inherited
 * execute with the matching result class.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.AwardListResult;
import com.mellatec.maiqinqin.core.api.data.Lottery2Result;

public class Lottery2API extends BaseAPI {

    private static final String PARAM_LAT = "lat";
    private static final String PARAM_LON = "lon";
    private static final String PARAM_ROOMID = "room_id";

    private static final String ACTION_PRIZE_LIST = "awardlist";

    /**
     * Unlike most methods in these API classes, the listener is the first argument. roomId goes
     * out as room_id and the coordinates as lat and lon.
     */
    public static void requestPrizeList(APIRequestListener<AwardListResult> listener, int roomId, float lat, float lon) {
        APIGetRequest request = new APIGetRequest("http://m.app-server.example", null)
                .addQueryParam("action", ACTION_PRIZE_LIST)
                .addQueryParam(PARAM_ROOMID, roomId)
                .addQueryParam(PARAM_LAT, lat)
                .addQueryParam(PARAM_LON, lon);
        execute(request, AwardListResult.class, listener);
    }

    private static final String PARAM_INROOM = "inroom";

    private static final String ACTION_LOTTERY_RESULT = "getawardresult";

    /**
     * The int inRoom is sent unchanged as the inroom query value, next to the getawardresult
     * action.
     */
    public static void requestLotteryResult(APIRequestListener<Lottery2Result> listener, int inRoom){
        APIGetRequest request = new APIGetRequest("http://m.app-server.example", null)
                .addQueryParam("action", ACTION_LOTTERY_RESULT)
                .addQueryParam(PARAM_INROOM, inRoom);
        execute(request, Lottery2Result.class, listener);
    }

}
