/*
 * Gson model of one prize entry and the element type of LotteryInfo's "awardgoods" list. Every
 * field is a String that is stored and returned exactly as given, with no parsing, so callers that
 * need counts as numbers must convert them.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Lottery prize data.
 */
public class LotteryPrize implements Serializable
{
    @SerializedName("id")
    private String mId;
    /**
     * The "award_id" key links the prize to its lottery. LotteryWinner maps the same key into its
     * own mLotteryId.
     */
    @SerializedName("award_id")
    private String mLotteryId;
    @SerializedName("name")
    private String mName;
    @SerializedName("img")
    private String mImage;
    @SerializedName("type")
    private String mType;
    /**
     * There are two separate counts: "count" fills mCount and "award_count" fills mPrizeCount.
     * Both stay strings.
     */
    @SerializedName("count")
    private String mCount;
    @SerializedName("award_count")
    private String mPrizeCount;
    /**
     * "add_time" is kept as text here, whereas PostCommentInfo reads its own "add_time" as a long.
     */
    @SerializedName("add_time")
    private String mAddTime;

    public String getId()
    {
        return mId;
    }

    public String getLotteryId()
    {
        return mLotteryId;
    }

    public String getName()
    {
        return mName;
    }

    public String getImage()
    {
        return mImage;
    }

    public String getType()
    {
        return mType;
    }

    public String getCount()
    {
        return mCount;
    }

    public String getPrizeCount()
    {
        return mPrizeCount;
    }

    public String getAddTime()
    {
        return mAddTime;
    }

    public void setId(String id)
    {
        mId = id;
    }

    public void setLotteryId(String lotteryId)
    {
        mLotteryId = lotteryId;
    }

    public void setName(String name)
    {
        mName = name;
    }

    public void setImage(String image)
    {
        mImage = image;
    }

    public void setType(String type)
    {
        mType = type;
    }

    public void setCount(String count)
    {
        mCount = count;
    }

    public void setPrizeCount(String prizeCount)
    {
        mPrizeCount = prizeCount;
    }

    public void setAddTime(String addTime)
    {
        mAddTime = addTime;
    }
}
