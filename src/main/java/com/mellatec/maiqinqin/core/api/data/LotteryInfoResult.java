/*
 * Gson model of a lottery's full state. The "info" object becomes a LotteryInfo holding
 * identifiers, counts, status, the joined flag, and lists of LotteryWinner and LotteryPrize
 * entries. Numeric values are kept as the raw strings from the JSON. Each getter parses its string
 * through CountFormatter, and each numeric setter formats the value back into a string, so the
 * stored form stays textual like the server's. LotteryInfo is Serializable, and so are the element
 * types of both lists, so a whole lottery can be written with Java serialization.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lottery data.
 */
public class LotteryInfoResult extends BaseData
{
    @SerializedName("info")
    private LotteryInfo mLotteryInfo;

    public LotteryInfo getLotteryInfo()
    {
        return mLotteryInfo;
    }

    public void setLotteryInfo(LotteryInfo lotteryInfo)
    {
        mLotteryInfo = lotteryInfo;
    }

    public static class LotteryInfo implements Serializable
    {
        /**
         * Values to compare against getLotteryStatus(), which parses the "isstart" key.
         */
        public static final int STATUS_NOT_STARTED=0;
        public static final int STATUS_STARTED=1;
        public static final int STATUS_CANCELED=2;

        @SerializedName("id")
        private String mId;
        @SerializedName("roomid")
        private String mKTVId;
        @SerializedName("starttime")
        private String mStartTime;
        /**
         * Keys differ from field names: "usercount" fills mAttendeesLowerLimit and "signcount"
         * fills mJoinedCount. Keep the annotations when renaming fields.
         */
        @SerializedName("usercount")
        private String mAttendeesLowerLimit;
        @SerializedName("awardcount")
        private String mWinnerCount;
        @SerializedName("signcount")
        private String mJoinedCount;
        @SerializedName("isstart")
        private String mLotteryStatus;
        @SerializedName("gaptime")
        private String mOffsetTime;
        @SerializedName("issign")
        private String hasJoined;
        /**
         * Both lists start as empty ArrayLists. When Gson builds the object through its no-arg
         * constructor and the "awarduser" or "awardgoods" key is missing, the getters return an
         * empty list rather than null.
         */
        @SerializedName("awarduser")
        private List<LotteryWinner> mWinners = new ArrayList<LotteryWinner>();
        @SerializedName("awardgoods")
        private List<LotteryPrize> mPrizes = new ArrayList<LotteryPrize>();

        public String getId()
        {
            return mId;
        }

        public String getKTVId()
        {
            return mKTVId;
        }

        /**
         * Parses the stored "starttime" string into a long. setStartTime writes it back through
         * CountFormatter.formatLong, so the field stays a string.
         */
        public long getStartTime()
        {
            return CountFormatter.parseLong(mStartTime);
        }

        public int getAttendeesLowerLimit()
        {
            return CountFormatter.parseInt(mAttendeesLowerLimit);
        }

        public int getWinnerCount()
        {
            return CountFormatter.parseInt(mWinnerCount);
        }

        public int getJoinedCount()
        {
            return CountFormatter.parseInt(mJoinedCount);
        }

        public int getLotteryStatus()
        {
            return CountFormatter.parseInt(mLotteryStatus);
        }

        /**
         * Returns true only when "issign" parses to exactly 1. For example, "1" gives true, while
         * "0" or "2" gives false.
         */
        public boolean getHasJoined()
        {
            return CountFormatter.parseInt(hasJoined) == 1;
        }

        public int getOffsetTime()
        {
            return CountFormatter.parseInt(mOffsetTime);
        }

        public List<LotteryWinner> getWinners()
        {
            return mWinners;
        }

        public List<LotteryPrize> getPrizes()
        {
            return mPrizes;
        }

        public void setId(String id)
        {
            mId = id;
        }

        public void setKTVId(String kTVId)
        {
            mKTVId = kTVId;
        }

        public void setStartTime(long startTime)
        {
            mStartTime = CountFormatter.formatLong(startTime);
        }

        public void setAttendeesLowerLimit(int attendeesLowerLimit)
        {
            mAttendeesLowerLimit = CountFormatter.formatInt(attendeesLowerLimit);
        }

        public void setWinnerCount(int winnerCount)
        {
            mWinnerCount = CountFormatter.formatInt(winnerCount);
        }

        public void setJoinedCount(int joinedCount)
        {
            mJoinedCount = CountFormatter.formatInt(joinedCount);
        }

        public void setLotteryStatus(int lotteryStatus)
        {
            mLotteryStatus = CountFormatter.formatInt(lotteryStatus);
        }

        /**
         * Writes "1" or "0" directly rather than through CountFormatter, which matches the
         * equality check in getHasJoined.
         */
        public void setHasJoined(boolean hasJoined)
        {
            this.hasJoined = hasJoined ? "1" : "0";
        }

        public void setOffsetTime(int offsetTime)
        {
            mOffsetTime = CountFormatter.formatInt(offsetTime);
        }

        public void setWinners(List<LotteryWinner> winners)
        {
            mWinners = winners;
        }

        public void setPrizes(List<LotteryPrize> prizes)
        {
            mPrizes = prizes;
        }
    }
}
