/*
 * Unwraps a race video list response: BaseData with an info object whose list key holds
 * RaceVideoInfo entries.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RaceMVListResult extends BaseData {
    @SerializedName("info")
    private RaceMVListInfo mRaceMVListInfo;

    public RaceMVListResult() {
    }

    public RaceMVListInfo getRaceMVListInfo() {
        return mRaceMVListInfo;
    }

    public static class RaceMVListInfo implements Serializable {
        /**
         * Starts as an empty list, so a missing list key gives an empty result instead of null.
         * The getter returns this same list.
         */
        @SerializedName("list")
        private List<RaceVideoInfo> mRaceVideoInfos = new ArrayList<>();

        public List<RaceVideoInfo> getRaceVideoInfos() {
            return mRaceVideoInfos;
        }
    }
}
