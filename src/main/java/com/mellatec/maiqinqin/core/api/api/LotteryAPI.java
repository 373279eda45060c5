/*
 * Provides the lottery calls for a KTV: award info, joining a draw, the winners and the sign-up
 * count. Each public method builds an APIGetRequest with an action value and either ktvid or
 * award_id, then calls the inherited execute so the listener gets the parsed result class. The
 * private mock builders assemble fixed sample results of the same classes in memory, without any
 * request.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.LotteryInfoResult;
import com.mellatec.maiqinqin.core.api.data.LotteryJoinResult;
import com.mellatec.maiqinqin.core.api.data.LotteryPrize;
import com.mellatec.maiqinqin.core.api.data.LotteryWinner;
import com.mellatec.maiqinqin.core.api.data.LotteryWinnerResult;
import com.mellatec.maiqinqin.core.api.data.NumOfAttendeesResult;

import java.util.ArrayList;
import java.util.List;

public class LotteryAPI extends BaseAPI {
    /**
     * API参数常量值
     */
    private static final String PARAM_KTVID = "ktvid";
    private static final String PARAM_LOTTERY_ID = "award_id";

    /**
     * 服务器接口ACTION常量值
     */
    private static final String VALUE_ACTION_GET_LOTTERY_INFO = "getaward";
    private static final String VALUE_ACTION_NUM_ATTENDEES = "getsigncount";
    private static final String VALUE_ACTION_JOIN = "signaward";
    private static final String VALUE_ACTION_GET_WINNER = "getawarduser";

    /**
     * 获取奖品列表
     *
     * @param ktvId    KTV编号
     * @param listener 回调接口
     */
    public static void getLotteryInfo(final int ktvId, APIRequestListener<LotteryInfoResult> listener) {
        // Adds ktvid before action, the reverse of the other methods in this class. Each value is
        // still sent under its own name.
        APIGetRequest request = new APIGetRequest("http://m.app-server.example", null)
                .addQueryParam(PARAM_KTVID, ktvId)
                .addQueryParam("action", VALUE_ACTION_GET_LOTTERY_INFO);
        execute(request, LotteryInfoResult.class, listener);
    }

    /**
     * Builds one sample LotteryInfoResult: lottery id 1 for KTV 12, 5 joined against a lower limit
     * of 6, status 0 and offset time 10. It adds eight prizes and three winners.
     */
    private static LotteryInfoResult mockLotteryInfoResult() {
        LotteryInfoResult result = new LotteryInfoResult();

        LotteryInfoResult.LotteryInfo info = new LotteryInfoResult.LotteryInfo();

        info.setId("1");
        info.setAttendeesLowerLimit(6);
        info.setHasJoined(false);
        info.setJoinedCount(5);
        info.setLotteryStatus(0);
        info.setOffsetTime(10);
        info.setKTVId("12");

        List<LotteryPrize> prizeList = new ArrayList<>();
        // String concatenation gives prize ids "10" to "17" and names ending in 0 to 7. Each prize
        // points back to lottery id "1".
        for (int i = 0; i < 8; i++) {
            LotteryPrize prize = new LotteryPrize();
            prize.setId("1" + i);
            prize.setLotteryId("1");
            prize.setName("一个妹子" + i);
            prizeList.add(prize);
        }
        info.setPrizes(prizeList);

        List<LotteryWinner> winnerList =new ArrayList<>();
        // The three sample winners share id "1" and the same user id. They differ by age "20" to
        // "22", nickname suffix, and prize id "10" to "12", which match the first three prizes.
        for (int i = 0; i < 3; i++) {
            LotteryWinner winner = new LotteryWinner();
            winner.setLotteryId("1");
            winner.setId("1");
            winner.setAge("2"+i);
            winner.setGender(1);
            winner.setConstellation("星星座");
            winner.setNickName("甲"+i);
            winner.setUserId("10000025");
            winner.setPrizeId("1"+i);
            winner.setPrizeName("一个妹子"+i);
            winnerList.add(winner);
        }

        info.setWinners(winnerList);
        result.setLotteryInfo(info);
        return result;
    }

    /**
     * 参加摇奖
     *
     * @param lotteryId 奖品编号
     * @param listener  回调接口
     */
    public static void join(String lotteryId, APIRequestListener<LotteryJoinResult> listener) {
        // lotteryId goes out as award_id with action signaward, and the reply is parsed into
        // LotteryJoinResult.
        APIGetRequest request = new APIGetRequest("http://m.app-server.example", null)
                .addQueryParam("action", VALUE_ACTION_JOIN)
                .addQueryParam(PARAM_LOTTERY_ID, lotteryId);

        execute(request, LotteryJoinResult.class, listener);
    }


    /**
     * Sample join reply whose joined count is the string "7", while mockLotteryInfoResult sets its
     * count as the int 5.
     */
    private static LotteryJoinResult mockLotteryJoinResult() {
        LotteryJoinResult result = new LotteryJoinResult();
        LotteryJoinResult.LotteryJoinInfo info = new LotteryJoinResult.LotteryJoinInfo();
        info.setJoinedCount("7");
        result.setLotteryJoinInfo(info);
        return result;
    }

    /**
     * 获取中奖信息
     *
     * @param lotteryId 奖品编号
     * @param listener  回调接口
     */
    public static void getWinner(String lotteryId, APIRequestListener<LotteryWinnerResult> listener) {
        APIGetRequest request = new APIGetRequest("http://m.app-server.example", null)
                .addQueryParam("action", VALUE_ACTION_GET_WINNER)
                .addQueryParam(PARAM_LOTTERY_ID, lotteryId);

        execute(request, LotteryWinnerResult.class, listener);

    }


    /**
     * Sample winner reply with status and offset time both set to "0". Its three winners are built
     * the same way as in mockLotteryInfoResult.
     */
    private static LotteryWinnerResult mockLotteryWinnerResult() {
        LotteryWinnerResult result = new LotteryWinnerResult();
        LotteryWinnerResult.LotteryWinnerInfo info = new LotteryWinnerResult.LotteryWinnerInfo();
        info.setLotteryStatus("0");
        info.setOffsetTime("0");

        List<LotteryWinner> winnerList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            LotteryWinner winner = new LotteryWinner();
            winner.setLotteryId("1");
            winner.setId("1");
            winner.setAge("2"+i);
            winner.setGender(1);
            winner.setConstellation("星星座");
            winner.setNickName("甲"+i);
            winner.setUserId("10000025");
            winner.setPrizeId("1"+i);
            winner.setPrizeName("一个妹子"+i);
            winnerList.add(winner);
        }

        info.setLotteryWinners(winnerList);
        result.setLotteryWinnerInfo(info);

        return result;
    }

    /**
     * 获取参与人数
     *
     * @param lotteryId 奖品编号
     * @param listener  回调接口
     */
    public static void getNumOfAttendees(String lotteryId, APIRequestListener<NumOfAttendeesResult> listener) {
        // Uses action getsigncount with the same award_id key as join, so the count is requested
        // per award id rather than per KTV.
        APIGetRequest request = new APIGetRequest("http://m.app-server.example", null)
                .addQueryParam("action", VALUE_ACTION_NUM_ATTENDEES)
                .addQueryParam(PARAM_LOTTERY_ID, lotteryId);

        execute(request, NumOfAttendeesResult.class, listener);
    }


    /**
     * Sample count reply with joined count "7", the same value as the sample join reply.
     */
    private static NumOfAttendeesResult mockNumOfAttendeesResult() {
        NumOfAttendeesResult result = new NumOfAttendeesResult();
        NumOfAttendeesResult.NumOfAttendeesInfo info = new NumOfAttendeesResult.NumOfAttendeesInfo();
        info.setJoinedCount("7");
        result.setNumOfAttendeesInfo(info);
        return result;
    }
}
