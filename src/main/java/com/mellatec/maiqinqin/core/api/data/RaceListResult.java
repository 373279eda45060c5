/*
 * Unwraps a race list response: BaseData with an info object whose list key holds RaceInfo
 * entries.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RaceListResult extends BaseData {
    @SerializedName("info")
    private RaceListInfo mRaceListInfo;

    public RaceListResult() {
    }

    public RaceListInfo getRaceListInfo() {
        return mRaceListInfo;
    }

    public static class RaceListInfo implements Serializable {
        /**
         * Starts as an empty list, so a missing list key gives no races instead of null. The
         * getter returns this same list.
         */
        @SerializedName("list")
        private List<RaceInfo> mRaceInfos = new ArrayList<>();

        public List<RaceInfo> getRaceInfos() {
            return mRaceInfos;
        }
    }
}
