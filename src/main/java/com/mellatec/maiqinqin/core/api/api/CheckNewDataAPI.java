/*
 * Asks the server for new-data info, sending focusTime and giftTime as long query parameters and
 * parsing the reply into a NewDataInfoResult.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.NewDataInfoResult;

public class CheckNewDataAPI extends BaseAPI {

	private static final String VALUE_ACTION = "newinfo";

	private static final String PARAM_FOCUS_TIME = "focus_time";
	private static final String PARAM_GIFT_TIME = "gift_time";

	/**
	 * Both times are sent exactly as passed; no unit conversion happens here.
	 */
	public static void checkNewData(long focusTime, long giftTime,
			APIRequestListener<NewDataInfoResult> listener) {
		execute(new APIGetRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, VALUE_ACTION).addQueryParam(PARAM_FOCUS_TIME, focusTime)
				.addQueryParam(PARAM_GIFT_TIME, giftTime), NewDataInfoResult.class,
				listener);
	}
}
