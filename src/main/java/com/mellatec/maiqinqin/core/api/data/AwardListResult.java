/*
 * Response for a prize list: info becomes an AwardListInfo that bundles a free count, the prize
 * entries, the winner entries and two text fields. PrizeInfo and WinnerInfo are the element types
 * of its two lists. Every value is set by Gson and returned as read, with no conversion.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AwardListResult extends BaseData {
    @SerializedName("info")
    private AwardListInfo mAwardListInfo;

    public AwardListInfo getAwardListInfo() {
        return mAwardListInfo;
    }

    public static class WinnerInfo implements Serializable {
        /**
         * The JSON name key fills mContent, so getContent returns the winner record's name value.
         */
        @SerializedName("name")
        private String mContent;

        @SerializedName("nickname")
        private String mNickName;

        /**
         * Read as a long and returned unchanged; no unit conversion happens here.
         */
        @SerializedName("time")
        private long mTime;

        public String getContent() {
            return mContent;
        }

        public String getNickName() {
            return mNickName;
        }

        public long getTime() {
            return mTime;
        }
    }

    public static class PrizeInfo implements Serializable {
        @SerializedName("count")
        private int mCount;

        @SerializedName("id")
        private int mId;

        @SerializedName("name")
        private String mName;

        @SerializedName("img")
        private String mPic;

        public int getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public int getCount() {
            return mCount;
        }

        public String getPic() {
            return mPic;
        }
    }

    public static class AwardListInfo implements Serializable {
        /**
         * The freecount key fills mChanceCount, which getChanceCount returns unchanged.
         */
        @SerializedName("freecount")
        private int mChanceCount;

        /**
         * Both lists start empty, so a response missing awardlist or awarduser still yields
         * non-null lists.
         */
        @SerializedName("awardlist")
        private List<PrizeInfo> mPrizeInfos = new ArrayList<>();

        @SerializedName("awarduser")
        private List<WinnerInfo> mWinnerInfos = new ArrayList<>();

        @SerializedName("awarddesc")
        private String mDescription;

        /**
         * awardmoney stays a string; nothing here parses it as a number.
         */
        @SerializedName("awardmoney")
        private String mMoney;

        /**
         * Kept as the raw int and returned as such, unlike FavVideoInfo, which turns its isfav int
         * into a boolean.
         */
        @SerializedName("inroom")
        private int mIsInRoom;

        public int getChanceCount() {
            return mChanceCount;
        }

        public List<PrizeInfo> getPrizeInfos() {
            return mPrizeInfos;
        }

        public List<WinnerInfo> getWinnerInfos() {
            return mWinnerInfos;
        }

        public String getDescription() {
            return mDescription;
        }

        public String getMoney() {
            return mMoney;
        }

        public int getIsInRoom() {
            return mIsInRoom;
        }
    }
}
