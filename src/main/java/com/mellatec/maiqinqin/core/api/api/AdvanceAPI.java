/*
 * Builds two room requests, removing a user and filing a report, as get requests with the action
 * and ids in the query; both go through BaseAPI.execute with a plain BaseData reply.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.BaseData;

public class AdvanceAPI extends BaseAPI {

	private static final String VALUE_ACTION_REPORT = "report";
	private static final String VALUE_ACTION_KICK = "kickuser";

	/**
	 * Both constants hold the key ktvid; kick uses PARAM_KTV_ID and reportWarn uses PARAM_KTVID,
	 * so both send the room id under the same name.
	 */
	private static final String PARAM_KTVID = "ktvid";
	private static final String PARAM_KTV_ID = "ktvid";
	private static final String PARAM_REPORT_UID = "reportuid";
	private static final String PARAM_CONTENT = "content";
	/**
	 * Here the user id goes out under kickuid, not userid as in the other classes.
	 */
	private static final String PARAM_USERID = "kickuid";

	/**
	 * Sends the room id as ktvid and the user to remove as kickuid.
	 */
	public static void kick(int ktvId, String userId,
			APIRequestListener<BaseData> listener) {
		execute(new APIGetRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, VALUE_ACTION_KICK).addQueryParam(PARAM_KTV_ID,
				ktvId).addQueryParam(PARAM_USERID, userId), BaseData.class,
				listener);
	}

	/**
	 * Sends the reported user id, the room id and the free text as query parameters.
	 */
	public static void reportWarn(String reportuid, int ktvid, String content,
			APIRequestListener<BaseData> listener) {
		execute(new APIGetRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, VALUE_ACTION_REPORT).addQueryParam(
				PARAM_REPORT_UID, reportuid).addQueryParam(PARAM_KTVID, ktvid)
				.addQueryParam(PARAM_CONTENT, content), BaseData.class,
				listener);
	}
}
