/*
 * Describes one venue: id, city and area, name, address, cover and show images, coordinates,
 * phone, activity, description, promotion, shower id, distance and user count. Gson fills each
 * field from its JSON key. Only the id is bound as an int; everything else arrives as a string.
 * Numeric accessors go through CountFormatter: coordinates and distance as float, city and shower
 * ids as long, and user count as int. The setters format those same types back, and text fields
 * pass through unchanged.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;

public class KTVInfo implements Serializable {
	@SerializedName("id")
	private int mId;
	/**
	 * The city id is kept as text and exposed as a long, while the venue id above is a plain int.
	 */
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
	@SerializedName("cover")
	private String mCover;
	/**
	 * Coordinates are stored as strings and parsed to float on read. A float keeps only about
	 * seven significant digits, so "116.397128" comes back near 116.39713.
	 */
	@SerializedName("lat")
	private String mLatitude;
	@SerializedName("lon")
	private String mLongitude;
	@SerializedName("tel")
	private String mTelephone;
	@SerializedName("activity")
	private String mActivity;
	@SerializedName("description")
	private String mDescription;
	/**
	 * The "living" key is exposed as the promotion text.
	 */
	@SerializedName("living")
	private String mPromotion;
	@SerializedName("showerid")
	private String mShowerId;
	/**
	 * Distance is parsed as a float. No unit conversion is done here.
	 */
	@SerializedName("distance")
	private String mDistance;
	@SerializedName("usercount")
	private String mUserCount;
	@SerializedName("showimg")
	private String mShowImg;
	
	public String getShowImg() {
		return mShowImg;
	}

	public float getLatitude() {
		return CountFormatter.parseFloat(mLatitude);
	}

	public float getLongitude() {
		return CountFormatter.parseFloat(mLongitude);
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

	public long getShowerId() {
		return CountFormatter.parseLong(mShowerId);
	}

	public float getDistance() {
		return CountFormatter.parseFloat(mDistance);
	}

	public int getId() {
		return mId;
	}

	public long getCityId() {
		return CountFormatter.parseLong(mCityId);
	}

	public int getUserCount() {
		// The user count is parsed from its string on every read, and setUserCount stores it back
		// as text.
		return CountFormatter.parseInt(mUserCount);
	}

	public void setLatitude(float latitude) {
		mLatitude = CountFormatter.formatFloat(latitude);
	}

	public void setLongitude(float longitude) {
		mLongitude = CountFormatter.formatFloat(longitude);
	}

	public void setCity(String city) {
		mCity = city;
	}

	public void setArea(String area) {
		mArea = area;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setAddress(String address) {
		mAddress = address;
	}

	public void setCover(String cover) {
		mCover = cover;
	}

	public void setTelephone(String telephone) {
		mTelephone = telephone;
	}

	public void setActivity(String activity) {
		mActivity = activity;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public void setPromotion(String promotion) {
		mPromotion = promotion;
	}

	public void setShowerId(long showerId) {
		mShowerId = CountFormatter.formatLong(showerId);
	}

	public void setDistance(float distance) {
		mDistance = CountFormatter.formatFloat(distance);
	}

	public void setId(int id) {
		mId = id;
	}

	public void setCityId(long cityId) {
		mCityId = CountFormatter.formatLong(cityId);
	}

	public void setUserCount(int userCount) {
		mUserCount = CountFormatter.formatInt(userCount);
	}

	public void setShowImg(String showImg) {
		mShowImg = showImg;
	}
	
}
