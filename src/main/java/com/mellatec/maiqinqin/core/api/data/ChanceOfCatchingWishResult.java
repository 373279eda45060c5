/*
 * Response carrying only the remaining count, under info.lastcount, as a plain int.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChanceOfCatchingWishResult extends BaseData {
    @SerializedName("info")
    private ChanceOfCatchingWish mChanceOfCatchingWish;

    public ChanceOfCatchingWish getChanceOfCatchingWish() {
        return mChanceOfCatchingWish;
    }

    public void setChanceOfCatchingWish(ChanceOfCatchingWish chanceOfCatchingWish) {
        mChanceOfCatchingWish = chanceOfCatchingWish;
    }

    public static class ChanceOfCatchingWish implements Serializable {
        @SerializedName("lastcount")
        private int mCountOfChance;

        public int getCountOfChance() {
            return mCountOfChance;
        }

        public void setCountOfChance(int countOfChance) {
            mCountOfChance = countOfChance;
        }
    }
}
