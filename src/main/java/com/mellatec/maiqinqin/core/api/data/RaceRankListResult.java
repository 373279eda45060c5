/*
 * Unwraps a race ranking response: BaseData with an info object whose list key holds RaceRankInfo
 * entries.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RaceRankListResult extends BaseData {
    @SerializedName("info")
    private RaceRankListInfo mRaceRankListInfo;

    public RaceRankListResult() {
    }

    public RaceRankListInfo getRaceRankListInfo() {
        return mRaceRankListInfo;
    }

    public static class RaceRankListInfo implements Serializable {
        /**
         * Starts as an empty list, so a missing list key gives no entries instead of null. The
         * getter returns this same list.
         */
        @SerializedName("list")
        private List<RaceRankInfo> mRaceRankInfos = new ArrayList<>();

        public List<RaceRankInfo> getRaceRankInfos() {
            return mRaceRankInfos;
        }
    }
}
