/*
 * Response to a catch attempt. Its info holds the remaining count, stored as a string, and the
 * caught WishInfo, with setters to fill either one locally.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;

public class CatchWishResult extends BaseData {
    @SerializedName("info")
    private CatchInfo mCatchInfo;

    public CatchInfo getCatchInfo() {
        return mCatchInfo;
    }

    public void setCatchInfo(CatchInfo catchInfo) {
        mCatchInfo = catchInfo;
    }

    public static class CatchInfo implements Serializable {
        @SerializedName("lastcount")
        private String mCountOfChance;

        @SerializedName("hydrangeainfo")
        private WishInfo mWishInfo;

        public WishInfo getWishInfo() {
            return mWishInfo;
        }

        public int getCountOfChance() {
            return CountFormatter.parseInt(mCountOfChance);
        }

        public void setWishInfo(WishInfo wishInfo) {
            mWishInfo = wishInfo;
        }

        public void setCountOfChance(String countOfChance) {
            mCountOfChance = countOfChance;
        }
    }
}
