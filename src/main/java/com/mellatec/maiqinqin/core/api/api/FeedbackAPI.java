/*
 * Sends the feedback text as a post parameter on a post request, with the action in the query, and
 * expects a plain BaseData reply.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIPostRequest;
import com.mellatec.maiqinqin.core.api.data.BaseData;

/**
 * Apis:
 * 1. 意见反馈
 */
public class FeedbackAPI extends BaseAPI {

	private static final String VALUE_ACTION = "feedback";

	private static final String PARAM_CONTENT = "content";

	/**
	 * The cast back to APIPostRequest is needed because addQueryParam returns a wider type that
	 * lacks addPostParam.
	 */
	public static void feedback(String content,
			APIRequestListener<BaseData> listener) {
		execute(((APIPostRequest) new APIPostRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, VALUE_ACTION)).addPostParam(PARAM_CONTENT,
				content), BaseData.class, listener);
	}
}
