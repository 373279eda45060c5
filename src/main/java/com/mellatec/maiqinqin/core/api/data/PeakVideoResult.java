/*
 * Gson model whose "info" object carries two ints: "video_recommends" read into mPeakCount and
 * "balance" read into mBalance. Only getters exist, and either value stays 0 when its key is
 * absent.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Video recommendation count and balance data.
 */
public class PeakVideoResult extends BaseData
{
    @SerializedName("info")
    private PeakVideoInfo mPeakVideoInfo;

    public PeakVideoInfo getPeakVideoInfo()
    {
        return mPeakVideoInfo;
    }

    public static class PeakVideoInfo implements Serializable
    {
        @SerializedName("video_recommends")
        private int mPeakCount;
        @SerializedName("balance")
        private int mBalance;

        public int getPeakCount()
        {
            return mPeakCount;
        }

        public int getBalance()
        {
            return mBalance;
        }
    }
}
