/*
 * Holds one post as Gson decodes it from JSON. Each private field is bound to a server key through
 * @SerializedName and has a plain getter and setter. Gson creates the object with the public
 * no-argument constructor and sets the fields by reflection, so a key missing from the response
 * leaves ints and longs at 0 and strings at null. The setters let code build or patch a post
 * without JSON. Serializable lets the object be written with Java serialization.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostInfo implements Serializable {
    /**
     * Server id of the post. It is 0 when the key is missing, so a real id of 0 cannot be told
     * apart from an absent one.
     */
    @SerializedName("id")
    private int mId;

    @SerializedName("userid")
    private String mUserId;

    @SerializedName("nickname")
    private String mUserNickName;

    @SerializedName("avatar")
    private String mUserAvatar;

    @SerializedName("gender")
    private int mUserGender;

    /**
     * The JSON key is type, but it is read as a label id. The label name arrives separately under
     * typename, so the two can drift apart if only one is changed through the setters.
     */
    @SerializedName("type")
    private int mLabelId;

    @SerializedName("typename")
    private String mLabelName;

    @SerializedName("room_id")
    private int mRoomId;

    @SerializedName("content")
    private String mContent;

    @SerializedName("title")
    private String mTitle;

    /**
     * Stored as a long exactly as sent, in whatever unit the server uses; nothing here converts
     * it.
     */
    @SerializedName("add_time")
    private long mAddTime;

    @SerializedName("comments_count")
    private int mCommentCount;

    /**
     * Two image URLs for the same post: small_img feeds getPicThumbNail and big_img feeds getPic.
     * Each is null when its key is absent.
     */
    @SerializedName("small_img")
    private String mPicThumbNail;

    @SerializedName("big_img")
    private String mPic;

    /**
     * An absent video leaves the id at 0, and the separate video_img cover stays null.
     */
    @SerializedName("video_id")
    private int mVideoId;

    @SerializedName("video_img")
    private String mVideoImg;

    /**
     * The voice clip and its length travel as two keys. The duration is a long and stays 0 when it
     * is not sent.
     */
    @SerializedName("voice")
    private String mVoice;

    @SerializedName("duration")
    private long mVoiceDuration;

    /**
     * Public and empty so that Gson can create the instance and then set the fields by reflection.
     */
    public PostInfo() {
    }

    public int getId() {
        return mId;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserNickName() {
        return mUserNickName;
    }

    public String getUserAvatar() {
        return mUserAvatar;
    }

    public int getUserGender() {
        return mUserGender;
    }

    public int getLabelId() {
        return mLabelId;
    }

    public String getLabelName() {
        return mLabelName;
    }

    public int getRoomId() {
        return mRoomId;
    }

    public String getContent() {
        return mContent;
    }

    public String getTitle() {
        return mTitle;
    }

    public long getAddTime() {
        return mAddTime;
    }

    public int getCommentCount() {
        return mCommentCount;
    }

    public String getPicThumbNail() {
        return mPicThumbNail;
    }

    public String getPic() {
        return mPic;
    }

    public int getVideoId() {
        return mVideoId;
    }

    public String getVideoImg() {
        return mVideoImg;
    }

    public String getVoice() {
        return mVoice;
    }

    public long getVoiceDuration() {
        return mVoiceDuration;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setUserNickName(String userNickName) {
        mUserNickName = userNickName;
    }

    public void setUserAvatar(String userAvatar) {
        mUserAvatar = userAvatar;
    }

    public void setUserGender(int userGender) {
        mUserGender = userGender;
    }

    public void setLabelId(int labelId) {
        mLabelId = labelId;
    }

    public void setLabelName(String labelName) {
        mLabelName = labelName;
    }

    public void setRoomId(int roomId) {
        mRoomId = roomId;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setAddTime(long addTime) {
        mAddTime = addTime;
    }

    public void setCommentCount(int commentCount) {
        mCommentCount = commentCount;
    }

    public void setPicThumbNail(String picThumbNail) {
        mPicThumbNail = picThumbNail;
    }

    public void setPic(String pic) {
        mPic = pic;
    }

    public void setVideoId(int videoId) {
        mVideoId = videoId;
    }

    public void setVideoImg(String videoImg) {
        mVideoImg = videoImg;
    }

    public void setVoice(String voice) {
        mVoice = voice;
    }

    public void setVoiceDuration(long voiceDuration) {
        mVoiceDuration = voiceDuration;
    }
}
