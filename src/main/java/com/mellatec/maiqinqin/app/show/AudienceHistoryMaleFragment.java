/*
 * Supplies the request for the base list: after super marks the footer started, it calls
 * HistoryAPI.getHistory with the KTV id, a fixed "1" argument and the offset. It casts each
 * response to AudienceHistoryResult and hands it to onHistorySuccess or onHistoryFailed.
 */
package com.mellatec.maiqinqin.app.show;

import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.HistoryAPI;
import com.mellatec.maiqinqin.core.api.data.AudienceHistoryResult;

public class AudienceHistoryMaleFragment extends AudienceHistoryFragment {

	@Override
	public void loadAudiences(final int ktvId, final int offsetId) {
		super.loadAudiences(ktvId, offsetId);

		HistoryAPI.getHistory(ktvId, "1", offsetId, new BaseAPI.APIRequestListener() {

			@Override
			public void onAPIRequestFail(Object data, String errorMsg) {
				handleFailure((AudienceHistoryResult) data, errorMsg);
			}

			@Override
			public void onAPIRequestSuccess(Object data) {
				handleSuccess((AudienceHistoryResult) data);
			}

			/**
			 * 请求成功
			 */
			public void handleSuccess(AudienceHistoryResult result) {
				onHistorySuccess(result);
			}

			public void handleFailure(AudienceHistoryResult result, String msg) {
				// The error message is not passed on; the base handler only changes footer and
				// refresh state.
				onHistoryFailed(result);
			}

		});
	}

}
