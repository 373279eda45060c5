/*
 * Gson model of the response to joining a lottery. Its "info" object carries only the "signcount"
 * value, which is kept as a string and parsed on read.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;

/**
 * Result of joining a lottery.
 */
public class LotteryJoinResult extends BaseData
{
    @SerializedName("info")
    private LotteryJoinInfo mLotteryJoinInfo;

    public LotteryJoinInfo getLotteryJoinInfo()
    {
        return mLotteryJoinInfo;
    }

    public void setLotteryJoinInfo(LotteryJoinInfo lotteryJoinInfo)
    {
        mLotteryJoinInfo = lotteryJoinInfo;
    }

    public static class LotteryJoinInfo implements Serializable
    {
        @SerializedName("signcount")
        private String mJoinedCount;

        public int getJoinedCount()
        {
            return CountFormatter.parseInt(mJoinedCount);
        }

        /**
         * Stores the string unparsed, unlike LotteryInfo.setJoinedCount, which takes an int.
         * getJoinedCount applies CountFormatter.parseInt on each call.
         */
        public void setJoinedCount(String joinedCount)
        {
            mJoinedCount = joinedCount;
        }
    }
}
