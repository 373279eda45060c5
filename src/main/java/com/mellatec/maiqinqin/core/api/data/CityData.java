/*
 * City entry with a numeric id from city_id and a name from city_name; AddressInfo reads the same
 * two keys as strings.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityData implements Serializable {
    @SerializedName("city_id")
    private int mId;

    @SerializedName("city_name")
    private String mName;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
