/*
 * Describes one banner item read by Gson: an id, an image, a url and an int type.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerData implements Serializable {
    /**
     * Named values for mType, from 0 to 4. getType returns the raw int, so any other number the
     * server sends passes through unchanged and matches none of them.
     */
    public static final int TYPE_NO_ACTION = 0;
    public static final int TYPE_MY_SHOW = 1;
    public static final int TYPE_WISH = 2;
    public static final int TYPE_KTV_ROOM = 3;
    public static final int TYPE_WEB = 4;

    @SerializedName("id")
    private int mId;

    @SerializedName("img")
    private String mImage;

    @SerializedName("type")
    private int mType;

    @SerializedName("url")
    private String mUrl;

    public int getType() {
        return mType;
    }

    public String getImage() {
        return mImage;
    }

    public int getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }
}
