/*
 * Describes one video item decoded by Gson from JSON: strings for its id, url, title, cover image,
 * owner id and nickname, plus two integer fields, all exposed through getters only.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShowVideoData implements Serializable{

    /**
     * Kept as a String, unlike the int id in RoomInfo, so comparisons with other ids must match
     * types.
     */
    @SerializedName("id")
    private String mId;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("img")
    private String mCover;

    @SerializedName("userid")
    private String mUserId;

    @SerializedName("nickname")
    private String mNickName;

    /**
     * Integer code read as given; this class does not map its values to labels.
     */
    @SerializedName("gender")
    private int mGender;

    @SerializedName("count")
    private int mCount;

    public String getId() {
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

    public String getNickName() {
        return mNickName;
    }

    public int getGender() {
        return mGender;
    }

    public int getCount() {
        return mCount;
    }
}
