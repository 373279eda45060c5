/*
 * Holds one video entered in a race, decoded by Gson. It links the entry id, the race id from
 * match_id and the video id with the title, URL, cover, uploader details and interaction counts.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RaceVideoInfo implements Serializable {

    @SerializedName("id")
    private int mId;

    @SerializedName("match_id")
    private int mRaceId;

    @SerializedName("video_id")
    private int mVideoId;

    @SerializedName("userid")
    private String mUserId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("img")
    private String mCover;
    @SerializedName("nickname")
    private String mNickName;

    @SerializedName("gender")
    private int mGender;

    /**
     * The score key is what getZanCount returns, so the zan count is the server's score value.
     */
    @SerializedName("score")
    private int mZanCount;

    //赏析,收藏,评论
    @SerializedName("video_recommends")
    private int mPeakCount;
    /**
     * video_favs and video_comments give the favourite and comment counts, and video_recommends
     * above feeds getPeakCount. All three stay 0 when absent.
     */
    @SerializedName("video_favs")
    private int mFavCount;
    @SerializedName("video_comments")
    private int mCommentCount;

    public RaceVideoInfo() {
    }

    public int getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getCover() {
        return mCover;
    }

    public String getUserId() {
        return mUserId;
    }

    public int getRaceId() {
        return mRaceId;
    }

    public int getVideoId() {
        return mVideoId;
    }

    public String getNickName() {
        return mNickName;
    }

    public int getGender() {
        return mGender;
    }

    public int getZanCount() {
        return mZanCount;
    }

    public int getFavCount() {
        return mFavCount;
    }

    public int getCommentCount() {
        return mCommentCount;
    }

    public int getPeakCount() {
        return mPeakCount;
    }
}
