/*
 * Holds one push payload decoded by Gson: a numeric type plus a video id, room id, title and
 * content. All of them are exposed read-only through getters.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushData implements Serializable {
    /**
     * Ten distinct type codes numbered 1 to 10. getType returns the raw int unchanged, and an
     * absent type key reads as 0, which matches none of these codes.
     */
    public static final int TYPE_ZAN = 1;
    public static final int TYPE_COLLECT = 2;
    public static final int TYPE_COMMENT = 3;
    public static final int TYPE_PEAK = 4;
    public static final int TYPE_FOLLOW = 5;
    public static final int TYPE_MESSAGE = 6;
    public static final int TYPE_GIFT = 7;
    public static final int TYPE_WISH = 8;
    public static final int TYPE_RACE = 9;
    public static final int TYPE_KTV = 10;
    @SerializedName("type")
    private int mType;
    @SerializedName("video_id")
    private int mVideoId;
    @SerializedName("content")
    private String mContent;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("room_id")
    private int mRoomId;

    public PushData() {
    }

    public int getType() {
        return mType;
    }

    public int getVideoId() {
        return mVideoId;
    }

    public String getContent() {
        return mContent;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getRoomId() {
        return mRoomId;
    }
}
