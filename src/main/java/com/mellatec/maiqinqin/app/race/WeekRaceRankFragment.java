/*
 * Weekly ranking list: requestRankList first runs the base version, which marks the footer as
 * loading, then calls RaceAPI with 7 as the third argument.
 */
package com.mellatec.maiqinqin.app.race;

import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.RaceAPI;
import com.mellatec.maiqinqin.core.api.data.RaceRankListResult;

public class WeekRaceRankFragment extends RaceRankFragment {

	@Override
	protected void requestRankList(int raceId,int offsetId) {
		super.requestRankList(raceId,offsetId);
		// A successful result goes to handleRankList, and a failure goes to handleError with the
		// error object cast to RaceRankListResult; the error message is not used.
		RaceAPI.requestRaceRankList(raceId,offsetId,7,
		new BaseAPI.APIRequestListener() {
			
			@Override
			public void onAPIRequestSuccess(Object result) {
				forwardSuccess((RaceRankListResult)result);
			}
			
			public void forwardSuccess(RaceRankListResult result) {
				handleRankList(result);
			}
			
			@Override
			public void onAPIRequestFail(Object error, String errorMsg) {
				forwardFailure((RaceRankListResult)error,errorMsg);
			}
			
			public void forwardFailure(RaceRankListResult error, String errorMsg) {
				handleError(error);
			}
		});
	}

}
