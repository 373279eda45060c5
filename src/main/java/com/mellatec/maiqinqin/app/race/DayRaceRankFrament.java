/*
 * Supplies RaceRankFragment's rank request by calling RaceAPI.requestRaceRankList with 1 as the
 * third argument. Results go to the base class's handleRankList and failures go to its
 * handleError.
 */
package com.mellatec.maiqinqin.app.race;

import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.RaceAPI;
import com.mellatec.maiqinqin.core.api.data.RaceRankListResult;

public class DayRaceRankFrament extends RaceRankFragment {
    @Override
    protected void requestRankList(int raceId, int offset) {
        // Runs the base implementation before issuing this fragment's own request.
        super.requestRankList(raceId, offset);
        // The third argument is the only difference between this class and its sibling rank
        // fragments, which pass 0 and 30.
        RaceAPI.requestRaceRankList(raceId, offset, 1,
                new BaseAPI.APIRequestListener<RaceRankListResult>() {

                    @Override
                    public void onAPIRequestSuccess(RaceRankListResult returnData) {
                        handleRankList(returnData);
                    }

                    @Override
                    public void onAPIRequestFail(RaceRankListResult failedData,
                                                 String message) {
                        // Only failedData reaches the base class; the message string is dropped.
                        handleError(failedData);
                    }
                });
    }
}
