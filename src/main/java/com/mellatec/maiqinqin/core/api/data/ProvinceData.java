/*
 * Holds one province as Gson decodes it from prov_id, prov_name and citys: an id, a name and its
 * list of cities.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProvinceData implements Serializable {
    @SerializedName("prov_id")
    private int mId;
    @SerializedName("prov_name")
    private String mName;
    /**
     * Starts as an empty list, so when citys is absent the getter returns an empty list rather
     * than null. The getter returns this list itself, not a copy.
     */
    @SerializedName("citys")
    private List<CityData> mCityDatas = new ArrayList<>();

    public ProvinceData() {
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public List<CityData> getCityDatas() {
        return mCityDatas;
    }

}
