/*
 * Builds GET requests for the wish game: throwing, catching, and reading how many catch chances
 * remain. Each request goes to execute from BaseAPI with its result class and listener. Next to
 * each request method sits a private builder that makes a matching result locally with fixed
 * values and no network call. The catch and chance builders share the static counter
 * MOCK_CATCH_WISH, which the catch builder counts down and the chance builder reads.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.CatchWishResult;
import com.mellatec.maiqinqin.core.api.data.ChanceOfCatchingWishResult;
import com.mellatec.maiqinqin.core.api.data.ThrowWishResult;
import com.mellatec.maiqinqin.core.api.data.WishInfo;

public class WishAPI extends BaseAPI {

    private static final String VALUE_ACTION_THROW_WISH = "sendhydrangea";
    private static final String VALUE_ACTION_CATCH_WISH = "receivehydrangea";

    private static final String PARAM_KTVID = "ktvid";
    private static final String PARAM_GIFT_ID = "giftid";
    private static final String PARAM_CONTENT = "content";
    private static final String PARAM_COUNT = "count";

    private static final String VALUE_ACTION_CHANCE_OF_CATCHING_WISH = "hydrangeainfo";

    /**
     * 抛绣球
     */
    public static void throwWish(int ktvId, long giftId, String content, int count, APIRequestListener<ThrowWishResult> listener) {
        // ktvid, giftid, content and count are sent as given; giftId is a long.
        APIGetRequest request = new APIGetRequest("http://m.app.example", null).addQueryParam("action", VALUE_ACTION_THROW_WISH)
                .addQueryParam(PARAM_KTVID, ktvId)
                .addQueryParam(PARAM_GIFT_ID, giftId)
                .addQueryParam(PARAM_CONTENT, content)
                .addQueryParam(PARAM_COUNT, count);
        execute(request, ThrowWishResult.class, listener);
    }

    /**
     * Builds a result with only a balance set, as a string, and no other fields filled.
     */
    private static ThrowWishResult mockThrowWishResult() {
        ThrowWishResult result = new ThrowWishResult();
        ThrowWishResult.ThrowWishInfo throwWishInfo = new ThrowWishResult.ThrowWishInfo();
        throwWishInfo.setBalance("100000");
        result.setThrowWishInfo(throwWishInfo);
        return result;
    }

    /**
     * 捞绣球
     */
    public static void catchWish(int ktvId, APIRequestListener<CatchWishResult> listener) {
        APIGetRequest request = new APIGetRequest("http://m.app.example", null).addQueryParam("action", VALUE_ACTION_CATCH_WISH)
                .addQueryParam(PARAM_KTVID, ktvId);
        execute(request, CatchWishResult.class, listener);
    }

    /**
     * Starts at 21 and persists across calls. mockCatchWishResult lowers it by one each time, and
     * mockChanceOfCatchingWishResult reports it.
     */
    private static int MOCK_CATCH_WISH = 21;

    private static CatchWishResult mockCatchWishResult() {
        // Decrements, then clamps at zero: the first call gives 20, and once the counter reaches 0
        // it stays 0.
        --MOCK_CATCH_WISH;
        if (MOCK_CATCH_WISH < 0) {
            MOCK_CATCH_WISH = 0;
        }
        CatchWishResult result = new CatchWishResult();
        CatchWishResult.CatchInfo catchInfo = new CatchWishResult.CatchInfo();
        // Stored as a string here, while the chance builder sets the same counter as an int.
        catchInfo.setCountOfChance(String.valueOf(MOCK_CATCH_WISH));
        WishInfo wishInfo = new WishInfo();
        wishInfo.setId("1");
        wishInfo.setAge("20");
        wishInfo.setAvatar("");
        wishInfo.setConstellation("星星座");
        wishInfo.setContent("test...........");
        wishInfo.setGender(1);
        wishInfo.setGiftId(100L);
        wishInfo.setIsFriend(true);
        wishInfo.setIsOnline(true);
        wishInfo.setNickName("呵呵");
        wishInfo.setUserId("10000025");
        // The wish is left out whenever the counter is a multiple of 4. So 20 gives null, 19 to 17
        // give the wish, and 16 gives null again; at 0 every later call returns null.
        catchInfo.setWishInfo((MOCK_CATCH_WISH % 4 == 0) ? null : wishInfo);
        result.setCatchInfo(catchInfo);
        return result;
    }


    /**
     * 获取捞愿机会
     */
    public static void getChanceOfCatchingWish(APIRequestListener<ChanceOfCatchingWishResult> listener) {
        APIGetRequest request = new APIGetRequest("http://m.app.example", null).addQueryParam("action", VALUE_ACTION_CHANCE_OF_CATCHING_WISH);
        execute(request, ChanceOfCatchingWishResult.class, listener);
    }

    /**
     * Reports the current counter without changing it, so it reflects how many times
     * mockCatchWishResult has run.
     */
    private static ChanceOfCatchingWishResult mockChanceOfCatchingWishResult() {
        ChanceOfCatchingWishResult result = new ChanceOfCatchingWishResult();
        ChanceOfCatchingWishResult.ChanceOfCatchingWish chanceOfCatchingWish = new ChanceOfCatchingWishResult.ChanceOfCatchingWish();
        chanceOfCatchingWish.setCountOfChance(MOCK_CATCH_WISH);
        result.setChanceOfCatchingWish(chanceOfCatchingWish);
        return result;
    }
}
