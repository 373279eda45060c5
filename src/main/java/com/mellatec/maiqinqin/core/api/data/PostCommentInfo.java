/*
 * Gson model of one comment on a post and the type parameter of PostCommentResult. It holds the
 * comment body (text, image, voice clip and its duration), the author, the post and room it
 * belongs to, and the target user, comment and nickname for a reply. Numbers are declared as int
 * or long and read directly from the JSON, unlike the lottery classes, which keep numbers as
 * strings.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Post comment data.
 */
public class PostCommentInfo implements Serializable
{
    /**
     * The primitive int and long fields default to 0 when their key is absent, so a 0 cannot be
     * told apart from a real zero value.
     */
    @SerializedName("id")
    private int mId;
    @SerializedName("content")
    private String mContent;
    @SerializedName("img")
    private String mPic;
    @SerializedName("voice")
    private String mVoice;
    @SerializedName("duration")
    private long mVoiceDuration; ///< duration of the voice clip.
    @SerializedName("add_time")
    private long mAddTime;
    /**
     * The author id is a String, while the reply target "touserid" is an int, so comparing the two
     * needs a conversion.
     */
    @SerializedName("userid")
    private String mUserId;
    @SerializedName("nickname")
    private String mNickName;
    @SerializedName("avatar")
    private String mAvatar;
    /**
     * Gender is a plain int here, whereas LotteryWinner parses its "gender" from a string.
     */
    @SerializedName("gender")
    private int mGender;
    @SerializedName("post_id")
    private int mPostId;
    @SerializedName("room_id")
    private int mRoomId;
    /**
     * mToUserId and mToCommentId read 0 when their keys are missing, because those keys then leave
     * the primitive defaults in place.
     */
    @SerializedName("touserid")
    private int mToUserId;
    @SerializedName("tocommentid")
    private int mToCommentId;
    @SerializedName("tonickname")
    private String mToNickName;

    public int getId()
    {
        return mId;
    }

    public String getContent()
    {
        return mContent;
    }

    public String getPic()
    {
        return mPic;
    }

    public String getVoice()
    {
        return mVoice;
    }

    public long getVoiceDuration()
    {
        return mVoiceDuration;
    }

    public long getAddTime()
    {
        return mAddTime;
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

    public int getGender()
    {
        return mGender;
    }

    public int getPostId()
    {
        return mPostId;
    }

    public int getRoomId()
    {
        return mRoomId;
    }

    public int getToUserId()
    {
        return mToUserId;
    }

    public int getToCommentId()
    {
        return mToCommentId;
    }

    public String getToNickName()
    {
        return mToNickName;
    }

    public void setId(int id)
    {
        mId = id;
    }

    public void setContent(String content)
    {
        mContent = content;
    }

    public void setPic(String pic)
    {
        mPic = pic;
    }

    public void setVoice(String voice)
    {
        mVoice = voice;
    }

    public void setVoiceDuration(long voiceDuration)
    {
        mVoiceDuration = voiceDuration;
    }

    public void setAddTime(long addTime)
    {
        mAddTime = addTime;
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

    public void setGender(int gender)
    {
        mGender = gender;
    }

    public void setPostId(int postId)
    {
        mPostId = postId;
    }

    public void setRoomId(int roomId)
    {
        mRoomId = roomId;
    }

    public void setToUserId(int toUserId)
    {
        mToUserId = toUserId;
    }

    public void setToCommentId(int toCommentId)
    {
        mToCommentId = toCommentId;
    }

    public void setToNickName(String toNickName)
    {
        mToNickName = toNickName;
    }
}
