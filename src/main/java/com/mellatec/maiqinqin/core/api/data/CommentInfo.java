/*
 * Comment record mapped from JSON, with a getter and a setter for each of its twelve fields, so it
 * can come from Gson or be built in code. The ids for the comment, video, user, target user and
 * target comment are ints, gender is an int and add_time is a long, and all are stored and
 * returned without conversion.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentInfo implements Serializable {
    @SerializedName("id")
    private int mId;
    @SerializedName("video_id")
    private int mVideoId;

    @SerializedName("userid")
    private int mUserId;

    /**
     * touserid, tocommentid and tonickname form a second id and name set beside userid and
     * nickname; a missing key leaves an int at 0 and a string at null.
     */
    @SerializedName("touserid")
    private int mToUserId;

    @SerializedName("tocommentid")
    private int mToCommentId;

    @SerializedName("content")
    private String mContent;

    /**
     * The img key fills mImage, which is kept apart from avatar.
     */
    @SerializedName("img")
    private String mImage;

    /**
     * A long read as is; no unit conversion happens here.
     */
    @SerializedName("add_time")
    private long mAddTime;

    @SerializedName("nickname")
    private String mNickName;

    @SerializedName("tonickname")
    private String mToNickName;

    @SerializedName("gender")
    private int mGender;

    @SerializedName("avatar")
    private String mAvatar;

    public int getId() {
        return mId;
    }

    public int getVideoId() {
        return mVideoId;
    }

    public int getUserId() {
        return mUserId;
    }

    public int getToUserId() {
        return mToUserId;
    }

    public int getToCommentId() {
        return mToCommentId;
    }

    public String getContent() {
        return mContent;
    }

    public String getImage() {
        return mImage;
    }

    public long getAddTime() {
        return mAddTime;
    }

    public String getNickName() {
        return mNickName;
    }

    public int getGender() {
        return mGender;
    }

    public String getToNickName() {
        return mToNickName;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setVideoId(int videoId) {
        mVideoId = videoId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public void setToUserId(int toUserId) {
        mToUserId = toUserId;
    }

    public void setToCommentId(int toCommentId) {
        mToCommentId = toCommentId;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public void setAddTime(long addTime) {
        mAddTime = addTime;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setGender(int gender) {
        mGender = gender;
    }

    public void setToNickName(String toNickName) {
        mToNickName = toNickName;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }
}
