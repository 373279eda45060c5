/*
 * Fetches a page of audience history for a show by calling HistoryAPI.getHistory with the fixed
 * string "0" as its second argument, then hands the result to the base fragment's onHistorySuccess
 * or onHistoryFailed.
 */
package com.mellatec.maiqinqin.app.show;

import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.HistoryAPI;
import com.mellatec.maiqinqin.core.api.data.AudienceHistoryResult;

public class AudienceHistoryFemaleFragment extends AudienceHistoryFragment {
	
	@Override
	public void loadAudiences(int showId, int pageSize) {
		// The base implementation runs before the request is sent; on failure the message is
		// dropped and only the output reaches onHistoryFailed.
		super.loadAudiences(showId, pageSize);
		HistoryAPI.getHistory(showId, "0", pageSize, new BaseAPI.APIRequestListener<AudienceHistoryResult>() {
			
			@Override
			public void onAPIRequestSuccess(AudienceHistoryResult output) {
				onHistoryLoaded(output);
			}
			
			@Override
			public void onAPIRequestFail(AudienceHistoryResult output, String message) {
				onHistoryLoadFailed(output, message);
			}
			
			public void onHistoryLoaded(AudienceHistoryResult output) {
				onHistorySuccess(output);
			};
			
			public void onHistoryLoadFailed(AudienceHistoryResult output, String message) {
				onHistoryFailed(output);
			};
			
		});
	}

}
