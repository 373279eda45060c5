/*
 * Sends a room check-in with room number, head counts, merge choice, accept value, user and room
 * id as query parameters, and expects a plain BaseData reply.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.BaseData;

public class CheckinAPI extends BaseAPI {

	private static final String VALUE_ACTION_CHECKIN = "sign";

	private static final String PARAM_KTVID = "ktvid";
	private static final String PARAM_ROOMNUM = "roomnumber";
	private static final String PARAM_MALE_COUNT = "male";
	private static final String PARAM_FEMALE_COUNT = "female";
	private static final String PARAM_MERGE = "merge";
	private static final String PARAM_ACCEPT = "accept";
	private static final String PARAM_USERID = "userid";

	/**
	 * merge is mapped to 1 for true and 2 for false, so merge=false sends merge=2; accept goes as
	 * the raw int. Query order differs from argument order, but each value is found by its key.
	 */
	public static void checkin(int ktvid, String userid, String roomnumber,
			int male, int female, boolean merge, int accept,
			APIRequestListener<BaseData> listener) {
		execute(new APIGetRequest("http://m.api.example", null).addQueryParam(
				PARAM_ACTION, VALUE_ACTION_CHECKIN).addQueryParam(PARAM_ROOMNUM,
				roomnumber).addQueryParam(PARAM_MALE_COUNT, male)
				.addQueryParam(PARAM_FEMALE_COUNT, female).addQueryParam(
						PARAM_MERGE, merge ? 1 : 2).addQueryParam(PARAM_ACCEPT,
						accept).addQueryParam(PARAM_USERID, userid)
				.addQueryParam(PARAM_KTVID, ktvid), BaseData.class, listener);
	}
}
