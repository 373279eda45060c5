/*
 * Holds one room record that Gson decodes from JSON, filling each private field by reflection from
 * the key in its @SerializedName annotation, so editing an annotation value breaks the mapping
 * while renaming a field does not. Several names differ from their keys: img is the cover, living
 * is the promotion, dynamic_count is the forum count and views is the visitor list. Only getters
 * exist, and the class is Serializable so an instance can go through Java serialization.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoomInfo implements Serializable {

    @SerializedName("id")
    private int mId;

    @SerializedName("lat")
    private float mLatitude;

    @SerializedName("lon")
    private float mLongitude;

    @SerializedName("city_id")
    private String mCityId;

    @SerializedName("city")
    private String mCity;

    @SerializedName("area")
    private String mArea;

    @SerializedName("name")
    private String mName;

    @SerializedName("address")
    private String mAddress;

    @SerializedName("img")
    private String mCover;

    @SerializedName("title_img")
    private String mTitleImg;

    @SerializedName("tel")
    private String mTelephone;

    @SerializedName("activity")
    private String mActivity;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("living")
    private String mPromotion;

    @SerializedName("showerid")
    private int mShowerId;

    /**
     * Numeric in JSON and kept as a float, whereas mUserCount and mHot stay as raw strings with no
     * parsing here.
     */
    @SerializedName("distance")
    private float mDistance;

    @SerializedName("usercount")
    private String mUserCount;

    @SerializedName("showimg")
    private String mShowImg;

    @SerializedName("showtime")
    private String mShowTime;

    @SerializedName("hot")
    private String mHot;

    @SerializedName("dynamic_count")
    private int mForumCount;

    /**
     * Starts as an empty list, so a response without a views key yields an empty list rather than
     * null, because Gson runs the implicit no-argument constructor before filling fields.
     */
    @SerializedName("views")
    private List<VisitorInfo> mVisitorInfos = new ArrayList<VisitorInfo>();

    public int getId() {
        return mId;
    }

    public float getLatitude() {
        return mLatitude;
    }

    public float getLongitude() {
        return mLongitude;
    }

    public String getCityId() {
        return mCityId;
    }

    public String getCity() {
        return mCity;
    }

    public String getArea() {
        return mArea;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCover() {
        return mCover;
    }

    public String getTitleImg() {
        return mTitleImg;
    }

    public String getTelephone() {
        return mTelephone;
    }

    public String getActivity() {
        return mActivity;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPromotion() {
        return mPromotion;
    }

    public int getShowerId() {
        return mShowerId;
    }

    public float getDistance() {
        return mDistance;
    }

    public String getUserCount() {
        return mUserCount;
    }

    public String getShowImg() {
        return mShowImg;
    }

    public String getShowTime() {
        return mShowTime;
    }

    public String getHot() {
        return mHot;
    }

    public int getForumCount() {
        return mForumCount;
    }

    /**
     * Returns the field itself rather than a copy, so a caller's edits change this room.
     */
    public List<VisitorInfo> getVisitorInfos() {
        return mVisitorInfos;
    }

}
