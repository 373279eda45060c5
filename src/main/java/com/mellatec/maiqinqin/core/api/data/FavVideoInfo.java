/*
 * Video record for a favourites list, with a getter and a setter for each field. Counts are ints
 * read directly, and the isfav flag is an int exposed as a boolean. Several fields differ from
 * their keys: score fills mSupportCount, video_favs fills mCollectCount, video_comments fills
 * mCommentCount, video_recommends fills mPeakCount and img fills mCover.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FavVideoInfo implements Serializable {
    /**
     * Gson uses this no-arg constructor, so the nickname starts as an empty string and stays so
     * when the JSON lacks the key.
     */
    public FavVideoInfo() {
        mNickName = "";
    }

    @SerializedName("video_id")
    private String mVideoId;

    @SerializedName("userid")
    private String mUserId;

    @SerializedName("img")
    private String mCover;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("score")
    private int mSupportCount;

    @SerializedName("video_favs")
    private int mCollectCount;

    @SerializedName("video_comments")
    private int mCommentCount;

    @SerializedName("video_recommends")
    private int mPeakCount;

    @SerializedName("isfav")
    private int mIsFav;

    @SerializedName("nickname")
    private String mNickName;

    public String getVideoId() {
        return mVideoId;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getCover() {
        return mCover;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getSupportCount() {
        return mSupportCount;
    }

    public int getCollectCount() {
        return mCollectCount;
    }

    public int getCommentCount() {
        return mCommentCount;
    }

    public int getPeakCount() {
        return mPeakCount;
    }

    /**
     * True only for exactly 1; 0, 2 or a missing key all give false.
     */
    public boolean getIsFav() {
        return mIsFav == 1;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setSupportCount(int supportCount) {
        mSupportCount = supportCount;
    }

    public void setCollectCount(int collectCount) {
        mCollectCount = collectCount;
    }

    public void setCommentCount(int commentCount) {
        mCommentCount = commentCount;
    }

    public void setPeakCount(int peakCount) {
        mPeakCount = peakCount;
    }

    /**
     * Writes 1 or 0, so a value set here reads back unchanged through getIsFav.
     */
    public void setIsFav(boolean isFav) {
        mIsFav = isFav ? 1 : 0;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }
}
