/*
 * Gson model whose "info" object carries three keys that LotteryInfo also maps: "gaptime",
 * "isstart" and "awarduser". The two numeric values are stored as strings and parsed with
 * CountFormatter on read, and the winners come as LotteryWinner entries.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lottery winners data.
 */
public class LotteryWinnerResult extends BaseData
{
    @SerializedName("info")
    private LotteryWinnerInfo mLotteryWinnerInfo;

    public LotteryWinnerInfo getLotteryWinnerInfo()
    {
        return mLotteryWinnerInfo;
    }

    public void setLotteryWinnerInfo(LotteryWinnerInfo lotteryWinnerInfo)
    {
        mLotteryWinnerInfo = lotteryWinnerInfo;
    }

    public static class LotteryWinnerInfo implements Serializable
    {
        @SerializedName("gaptime")
        private String mOffsetTime;
        @SerializedName("isstart")
        private String mLotteryStatus;
        /**
         * Defaults to an empty ArrayList, so a missing "awarduser" key yields an empty list from
         * getLotteryWinners.
         */
        @SerializedName("awarduser")
        private List<LotteryWinner> mLotteryWinners = new ArrayList<LotteryWinner>();

        public int getOffsetTime()
        {
            return CountFormatter.parseInt(mOffsetTime);
        }

        public int getLotteryStatus()
        {
            return CountFormatter.parseInt(mLotteryStatus);
        }

        public List<LotteryWinner> getLotteryWinners()
        {
            return mLotteryWinners;
        }

        /**
         * Both setters store raw strings, whereas LotteryInfo's setters for the same keys take
         * ints. A value such as "abc" is stored as given and only reaches CountFormatter.parseInt
         * when the matching getter runs.
         */
        public void setOffsetTime(String offsetTime)
        {
            mOffsetTime = offsetTime;
        }

        public void setLotteryStatus(String lotteryStatus)
        {
            mLotteryStatus = lotteryStatus;
        }

        public void setLotteryWinners(List<LotteryWinner> lotteryWinners)
        {
            mLotteryWinners = lotteryWinners;
        }
    }
}
