/*
 * Wraps a single RaceInfo under the info key of a BaseData response. The getter returns null when
 * info is absent.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

public class RaceInfoResult extends BaseData {
    @SerializedName("info")
    private RaceInfo mRaceInfo;

    public RaceInfoResult() {
    }

    public RaceInfo getRaceInfo() {
        return mRaceInfo;
    }
}
