/*
 * Read-only item filled by Gson with an id, an image url from the img key, a code, a title and an
 * md5 string.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ColorBarInfo implements Serializable {
    @SerializedName("id")
    private int mId;

    @SerializedName("img")
    private String mUrl;

    @SerializedName("code")
    private String mCode;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("md5")
    private String mMD5;

    public int getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getCode() {
        return mCode;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMD5() {
        return mMD5;
    }
}
