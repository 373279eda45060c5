/*
 * Starts a quick payment and queries its outcome. getPayInfo sends an amount and parses an
 * AliPayInfoResult; getPayResult sends a trade number under out_trade_no and parses an
 * AliPayResultResult.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.AliPayInfoResult;
import com.mellatec.maiqinqin.core.api.data.AliPayResultResult;

public class AliPayAPI extends BaseAPI {

	private static final String ACTION_ALI_PAY_QUICK = "alipayquick";
	private static final String ACTION_ALI_PLAY_QUCK_RESULT = "aliresult";

	private static final String PARAM_OUT_TRADE_NO = "out_trade_no";
	private static final String PARAM_MONEY = "money";

	/**
	 * The float money is appended to the query as given; this method does no rounding.
	 */
	public static void getPayInfo(float money,
			APIRequestListener<AliPayInfoResult> listener) {
		execute(new APIGetRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, ACTION_ALI_PAY_QUICK).addQueryParam(PARAM_MONEY,
				money), AliPayInfoResult.class, listener);
	}

	public static void getPayResult(String out_trade_no,
			APIRequestListener<AliPayResultResult> listener) {
		execute(new APIGetRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, ACTION_ALI_PLAY_QUCK_RESULT).addQueryParam(
				PARAM_OUT_TRADE_NO, out_trade_no), AliPayResultResult.class,
				listener);
	}
}
