/*
 * Sends gifts and pages through received and given gift lists. sendGift puts room id, gift id,
 * recipient and count in the query and parses a SendGiftInfoResult. The two list calls differ only
 * in their action value, and both use GiftActiveResult and the offsetid paging key.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.GiftActiveResult;
import com.mellatec.maiqinqin.core.api.data.SendGiftInfoResult;

public class GiftAPI extends BaseAPI {

	private static final String VALUE_ACTION_SEND_GIFT = "sendgift";
	private static final String VALUE_ACTION_RECEIVED_GIFT_LIST = "giftlist";
	private static final String VALUE_ACTION_GIVEN_GIFT_LIST = "sendgiftlist";

	private static final String PARAM_USERID = "userid";
	private static final String PARAM_KTVID = "ktvid";
	private static final String PARAM_GIFTID = "giftid";
	private static final String PARAM_TOUSERID = "touserid";
	private static final String PARAM_GIFTNUM = "giftnum";

	/**
	 * giftID is a long and sendNum an int sent as giftnum; no sender is passed, so the token that
	 * execute adds is the only identity of the sender.
	 */
	public static void sendGift(int ktvid, long giftID, int sendNum,
			String toUserId, APIRequestListener<SendGiftInfoResult> listener) {
		execute(new APIGetRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, VALUE_ACTION_SEND_GIFT).addQueryParam(
				PARAM_KTVID, ktvid).addQueryParam(PARAM_GIFTID, giftID)
				.addQueryParam(PARAM_TOUSERID, toUserId).addQueryParam(
						PARAM_GIFTNUM, sendNum),
				SendGiftInfoResult.class, listener);
	}

	/**
	 * userID picks whose received gifts are listed, and offsetID goes under offsetid for paging.
	 */
	public static void getReceivedGiftList(String userID, int offsetID,
			APIRequestListener<GiftActiveResult> listener) {
		execute(new APIGetRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, VALUE_ACTION_RECEIVED_GIFT_LIST).addQueryParam(
				PARAM_USERID, userID).addQueryParam(PARAM_OFFSET_ID,
				offsetID), GiftActiveResult.class, listener);
	}

	/**
	 * Same request as getReceivedGiftList but with the sendgiftlist action, for gifts the user
	 * gave.
	 */
	public static void getGivenGiftList(String userID, int offsetID,
			APIRequestListener<GiftActiveResult> listener) {
		execute(new APIGetRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, VALUE_ACTION_GIVEN_GIFT_LIST).addQueryParam(
				PARAM_USERID, userID).addQueryParam(PARAM_OFFSET_ID,
				offsetID), GiftActiveResult.class, listener);
	}
}
