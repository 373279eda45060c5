/*
 * Holds one purchasable item: id, type, real and market prices, preview image, description and add
 * time. Prices arrive as strings and are parsed to ints through CountFormatter when read, then
 * formatted back when written. Every other field keeps its raw JSON string.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;

public class GoodsInfo implements Serializable {
	@SerializedName("id")
	private String mId;
	@SerializedName("goods_type")
	private String mType;
	@SerializedName("real_price")
	private String mRealPrice;
	@SerializedName("market_price")
	private String mMarketPrice;
	/**
	 * Filled from the "img" key.
	 */
	@SerializedName("img")
	private String mPriview;
	@SerializedName("desc")
	private String mDescription;
	@SerializedName("add_time")
	private String mAddTime;
	
	public String getId() {
		return mId;
	}

	public String getType() {
		return mType;
	}

	public int getRealPrice() {
		// Real and market price are parsed separately. Nothing here compares them or checks that
		// one is lower than the other.
		return CountFormatter.parseInt(mRealPrice);
	}

	public int getMarketPrice() {
		return CountFormatter.parseInt(mMarketPrice);
	}

	public String getPriview() {
		return mPriview;
	}

	public String getDescription() {
		return mDescription;
	}
	public String getAddTime() {
		return mAddTime;
	}
	
	public void setId(String id) {
		mId = id;
	}

	public void setType(String type) {
		mType = type;
	}

	public void setRealPrice(int realPrice) {
		mRealPrice = CountFormatter.formatInt(realPrice);
	}

	public void setMarketPrice(int marketPrice) {
		mMarketPrice = CountFormatter.formatInt(marketPrice);
	}

	public void setPriview(String priview) {
		mPriview = priview;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public void setAddTime(String addTime) {
		mAddTime = addTime;
	}
}
