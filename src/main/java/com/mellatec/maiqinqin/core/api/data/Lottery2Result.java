/*
 * Gson model of a lottery result whose "info" object is read into the nested Lottery2ResultInfo.
 * Only getters exist, so the parsed data is read-only through this API.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Lottery result data.
 */
public class Lottery2Result extends BaseData
{
    @SerializedName("info")
    private Lottery2ResultInfo mLottery2ResultInfo;

    public Lottery2ResultInfo getLottery2ResultInfo()
    {
        return mLottery2ResultInfo;
    }

    public static class Lottery2ResultInfo implements Serializable
    {
        @SerializedName("id")
        private int mId;
        @SerializedName("name")
        private String mName;
        @SerializedName("img")
        private String mPic;
        @SerializedName("freecount")
        private int mChanceCount;
        @SerializedName("count")
        private int mCount;

        public int getId()
        {
            return mId;
        }

        public String getName()
        {
            return mName;
        }

        public String getPic()
        {
            return mPic;
        }

        public int getChanceCount()
        {
            return mChanceCount;
        }

        public int getCount()
        {
            return mCount;
        }
    }
}
