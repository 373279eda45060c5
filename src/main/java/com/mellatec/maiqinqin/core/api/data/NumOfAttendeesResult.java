/*
 * Gson model of an attendee count. Its "info" object has the same single key, "signcount", and the
 * same string storage as LotteryJoinResult.LotteryJoinInfo, and the count is parsed with
 * CountFormatter.parseInt on each read.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;

/**
 * Number of attendees data.
 */
public class NumOfAttendeesResult extends BaseData
{
    @SerializedName("info")
    private NumOfAttendeesInfo mNumOfAttendeesInfo;

    public NumOfAttendeesInfo getNumOfAttendeesInfo()
    {
        return mNumOfAttendeesInfo;
    }

    public void setNumOfAttendeesInfo(NumOfAttendeesInfo numOfAttendeesInfo)
    {
        mNumOfAttendeesInfo = numOfAttendeesInfo;
    }

    public static class NumOfAttendeesInfo implements Serializable
    {
        @SerializedName("signcount")
        private String mJoinedCount;

        public int getJoinedCount()
        {
            return CountFormatter.parseInt(mJoinedCount);
        }

        /**
         * Takes the raw string without checking it; parsing is deferred to getJoinedCount.
         */
        public void setJoinedCount(String joinedCount)
        {
            mJoinedCount = joinedCount;
        }
    }
}
