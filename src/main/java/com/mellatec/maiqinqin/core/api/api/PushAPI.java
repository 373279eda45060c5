/*
 * Binds a push client id to a user and retries on failure. One static counter is shared by every
 * call: each attempt increments it, a success resets it to 0, and a failure starts a new attempt
 * while the count is below MAX_REQUEST_COUNT.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.BaseData;

public class PushAPI extends BaseAPI {
	private static final String ACTION_VALUE_BIND_CID = "setcid";
	
	private static final String PARAM_CID = "igetcid";
	private static final String PARAM_USERID = "userid";
	
	private static final int MAX_REQUEST_COUNT = 5;
	private static int mBindClienIdCount = 0;
	
	/**
	 * Trace: the first call sets the count to 1, and failures retry at counts 2, 3, 4 and 5. The
	 * failure at count 5 stops because 5 < 5 is false, so one run makes at most five attempts.
	 */
	public static void bindClienId(final String userId, final String cid) {
		mBindClienIdCount ++;
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", ACTION_VALUE_BIND_CID);
		request.addQueryParam(PARAM_USERID, userId);
		request.addQueryParam(PARAM_CID, cid);
		execute(request, BaseData.class, new APIRequestListener<BaseData>() {

			@Override
			public void onAPIRequestSuccess(BaseData baseData) {
				mBindClienIdCount = 0;
			}

			@Override
			public void onAPIRequestFail(BaseData baseData, String errorMessage) {
				if(mBindClienIdCount < MAX_REQUEST_COUNT) {
					bindClienId(userId, cid);
				}
			}
			
		});
	}
	
}
