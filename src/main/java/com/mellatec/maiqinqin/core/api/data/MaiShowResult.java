/*
 * Gson model of Mai show data. The "info" object is read into MaiShowInfo, which groups a banner
 * list, three ShowVideoData lists ("lastvideo", "hotvideo", "recommendvideo"), two RankInfo lists
 * ("wealthlist", "starlist") and one Speaker. There are no setters, so the content comes only from
 * deserialization.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Mai show data.
 */
public class MaiShowResult extends BaseData
{
    @SerializedName("info")
    private MaiShowInfo mMaiShowInfo;

    public MaiShowInfo getMaiShowInfo()
    {
        return mMaiShowInfo;
    }

    public static class MaiShowInfo implements Serializable
    {
        /**
         * Every list starts empty, so when Gson uses the no-arg constructor, a response missing
         * one of these keys still gives a non-null list from its getter.
         */
        @SerializedName("banner")
        private List<BannerData> mBannerDatas = new ArrayList<BannerData>();
        @SerializedName("lastvideo")
        private List<ShowVideoData> mNewest = new ArrayList<ShowVideoData>();
        @SerializedName("hotvideo")
        private List<ShowVideoData> mHotest = new ArrayList<ShowVideoData>();
        @SerializedName("recommendvideo")
        private List<ShowVideoData> mRecommend = new ArrayList<ShowVideoData>();
        @SerializedName("wealthlist")
        private List<RankInfo> mRichers = new ArrayList<RankInfo>();
        @SerializedName("starlist")
        private List<RankInfo> mStars = new ArrayList<RankInfo>();
        /**
         * Unlike the lists, this field has no default, so getSpeaker returns null when "speaker"
         * is absent.
         */
        @SerializedName("speaker")
        private Speaker mSpeaker;

        public List<BannerData> getBannerDatas()
        {
            return mBannerDatas;
        }

        public List<ShowVideoData> getNewest()
        {
            return mNewest;
        }

        public List<ShowVideoData> getHotest()
        {
            return mHotest;
        }

        public List<ShowVideoData> getRecommend()
        {
            return mRecommend;
        }

        public List<RankInfo> getRichers()
        {
            return mRichers;
        }

        public List<RankInfo> getStars()
        {
            return mStars;
        }

        public Speaker getSpeaker()
        {
            return mSpeaker;
        }
    }

    /**
     * Speaker is nested directly in MaiShowResult, not in MaiShowInfo. mTime is a primitive long
     * and stays 0 when "time" is missing.
     */
    public static class Speaker implements Serializable
    {
        @SerializedName("time")
        private long mTime;
        @SerializedName("content")
        private String mContent;

        public long getTime()
        {
            return mTime;
        }

        public String getContent()
        {
            return mContent;
        }
    }
}
