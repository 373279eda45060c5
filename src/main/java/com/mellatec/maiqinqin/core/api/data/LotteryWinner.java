/*
 * Gson model of one winner record and the element type of the "awarduser" lists in LotteryInfo and
 * LotteryWinnerResult.LotteryWinnerInfo. It ties together the lottery ("award_id"), the winning
 * user's profile fields and the prize won ("awardname", "awardtype", "awardgoods_id"). Values are
 * held as strings. Only gender is converted: it is parsed on read and formatted on write through
 * CountFormatter.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;

/**
 * Lottery winner data.
 */
public class LotteryWinner implements Serializable
{
    /**
     * "id" is this record's own id; the lottery it belongs to comes from "award_id".
     */
    @SerializedName("id")
    private String mId;
    @SerializedName("award_id")
    private String mLotteryId;
    @SerializedName("userid")
    private String mUserId;
    @SerializedName("nickname")
    private String mNickName;
    @SerializedName("avatar")
    private String mAvatar;
    @SerializedName("awardname")
    private String mPrizeName;
    @SerializedName("count")
    private String mCount;
    @SerializedName("awardtype")
    private String mPrizeType;
    @SerializedName("add_time")
    private String mAddTime;
    /**
     * Age stays a string with no parsing, unlike gender, so getAge returns whatever text the JSON
     * held.
     */
    @SerializedName("age")
    private String mAge;
    @SerializedName("gender")
    private String mGender;
    @SerializedName("constellation")
    private String mConstellation;
    /**
     * Filled from "awardgoods_id", while mPrizeName and mPrizeType come from "awardname" and
     * "awardtype". Keep these annotations when renaming fields.
     */
    @SerializedName("awardgoods_id")
    private String mPrizeId;

    public String getId()
    {
        return mId;
    }

    public String getLotteryId()
    {
        return mLotteryId;
    }

    public String getUserId()
    {
        return mUserId;
    }

    public String getNickName()
    {
        return mNickName;
    }

    public String getAvatar()
    {
        return mAvatar;
    }

    public String getPrizeName()
    {
        return mPrizeName;
    }

    public String getCount()
    {
        return mCount;
    }

    public String getPrizeType()
    {
        return mPrizeType;
    }

    public String getAddTime()
    {
        return mAddTime;
    }

    public String getPrizeId()
    {
        return mPrizeId;
    }

    public String getAge()
    {
        return mAge;
    }

    /**
     * Parses the "gender" string on every call. setGender turns an int back into a string with
     * CountFormatter.formatInt, so setGender(1) followed by getGender() goes int to string to int
     * through CountFormatter.
     */
    public int getGender()
    {
        return CountFormatter.parseInt(mGender);
    }

    public String getConstellation()
    {
        return mConstellation;
    }

    public void setId(String id)
    {
        mId = id;
    }

    public void setLotteryId(String lotteryId)
    {
        mLotteryId = lotteryId;
    }

    public void setUserId(String userId)
    {
        mUserId = userId;
    }

    public void setNickName(String nickName)
    {
        mNickName = nickName;
    }

    public void setAvatar(String avatar)
    {
        mAvatar = avatar;
    }

    public void setPrizeName(String prizeName)
    {
        mPrizeName = prizeName;
    }

    public void setCount(String count)
    {
        mCount = count;
    }

    public void setPrizeType(String prizeType)
    {
        mPrizeType = prizeType;
    }

    public void setAddTime(String addTime)
    {
        mAddTime = addTime;
    }

    public void setPrizeId(String prizeId)
    {
        mPrizeId = prizeId;
    }

    public void setAge(String age)
    {
        mAge = age;
    }

    public void setGender(int gender)
    {
        mGender = CountFormatter.formatInt(gender);
    }

    public void setConstellation(String constellation)
    {
        mConstellation = constellation;
    }
}
