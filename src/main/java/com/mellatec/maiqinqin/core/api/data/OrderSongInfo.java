/*
 * Gson model of one song order. It is a standalone Serializable object rather than a BaseData
 * subclass and holds the ordering user (id, nickname, avatar), the room and KTV ids, the vod id, a
 * message and a timestamp. Every field is a String passed through unchanged by its getter and
 * setter.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Information for a song order.
 */
public class OrderSongInfo implements Serializable
{
    @SerializedName("userid")
    private String mUserId;
    @SerializedName("vodid")
    private String mVodId;
    @SerializedName("nickname")
    private String mNickName;
    /**
     * Here "roomno" fills mRoomNO and "ktvid" fills mKTVId, whereas LotteryInfo maps "roomid" into
     * its mKTVId, so the two classes read different keys into the same field name.
     */
    @SerializedName("roomno")
    private String mRoomNO;
    @SerializedName("ktvid")
    private String mKTVId;
    @SerializedName("words")
    private String mWord;
    /**
     * The "ts" key fills mTimeStamp as text; no conversion to a number happens here.
     */
    @SerializedName("ts")
    private String mTimeStamp;
    @SerializedName("avatar")
    private String mAvatar;

    public String getUserId()
    {
        return mUserId;
    }

    public String getVodId()
    {
        return mVodId;
    }

    public String getNickName()
    {
        return mNickName;
    }

    public String getRoomNO()
    {
        return mRoomNO;
    }

    public String getKTVId()
    {
        return mKTVId;
    }

    public String getWord()
    {
        return mWord;
    }

    public String getTimeStamp()
    {
        return mTimeStamp;
    }

    public String getAvatar()
    {
        return mAvatar;
    }

    public void setUserId(String userId)
    {
        mUserId = userId;
    }

    public void setVodId(String vodId)
    {
        mVodId = vodId;
    }

    public void setNickName(String nickName)
    {
        mNickName = nickName;
    }

    public void setRoomNO(String roomNO)
    {
        mRoomNO = roomNO;
    }

    public void setKTVId(String kTVId)
    {
        mKTVId = kTVId;
    }

    public void setWord(String word)
    {
        mWord = word;
    }

    public void setTimeStamp(String timeStamp)
    {
        mTimeStamp = timeStamp;
    }

    public void setAvatar(String avatar)
    {
        mAvatar = avatar;
    }
}
