/*
 * Holds one address record read by Gson, each field filled from the JSON key in its SerializedName
 * annotation. All five values, ids included, stay strings and are returned exactly as read, and
 * there are no setters.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressInfo implements Serializable {
    @SerializedName("id")
    private String mId;

    @SerializedName("userid")
    private String mUserId;

    @SerializedName("city_id")
    private String mCityId;

    @SerializedName("city_name")
    private String mCityName;

    @SerializedName("address")
    private String mAddress;

    public String getId() {
        return mId;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getCityId() {
        return mCityId;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getAddress() {
        return mAddress;
    }
}
