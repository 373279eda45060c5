/*
 * Holds one row of a vote list. Numeric values such as age, gender, vote total and KTV id are
 * stored as the server's strings and converted with CountFormatter.parseInt on read. The int
 * setters go the other way through CountFormatter.formatInt, so a value set locally is stored as a
 * string again, keeping one representation for parsed and locally built objects.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;

public class VoteInfo implements Serializable {

	/**
	 * The "showuid" key fills what the getters and setters call the user id.
	 */
	@SerializedName("showuid")
	private String mUserId;
	@SerializedName("nickname")
	private String mNickName;
	@SerializedName("avatar")
	private String mAvatar;
	@SerializedName("showtime")
	private String mShowTime;
	@SerializedName("shop")
	private String mShop;
	@SerializedName("ktvid")
	private String mKTVId;
	@SerializedName("signature")
	private String mLabel;
	/**
	 * The "totalprice" key backs the vote count read by getVoteCount.
	 */
	@SerializedName("totalprice")
	private String mVoteCount;
	@SerializedName("gender")
	private String mGender;
	@SerializedName("age")
	private String mAge;

	public int getAge() {
		return CountFormatter.parseInt(mAge);
	}

	public int getGender() {
		return CountFormatter.parseInt(mGender);
	}

	public void setAge(int age) {
		mAge = CountFormatter.formatInt(age);
	}

	public void setGender(int gender) {
		mGender = CountFormatter.formatInt(gender);
	}

	public String getUserId() {
		return mUserId;
	}

	public int getVoteCount() {
		return CountFormatter.parseInt(mVoteCount);
	}

	public String getNickName() {
		return mNickName;
	}

	public String getAvatar() {
		return mAvatar;
	}

	public String getShowTime() {
		return mShowTime;
	}

	public String getLabel() {
		return mLabel;
	}

	public int getKTVId() {
		return CountFormatter.parseInt(mKTVId);
	}

	public String getShop() {
		return mShop;
	}

	public void setUserId(String uid) {
		this.mUserId = uid;
	}
	
	public void setVoteCount(int voteCount){
		this.mVoteCount = CountFormatter.formatInt(voteCount);
	}
	
	public void setNickName(String nickName){
		this.mNickName = nickName;
	}
	
	public void setAvatar(String avatar){
		this.mAvatar = avatar;
	}
	
	public void setShowTime(String showTime){
		this.mShowTime = showTime;
	}
	
	public void setShop(String shop){
		this.mShop = shop;
	}
	
	/**
	 * Takes the raw string while getKTVId returns the parsed int, so the text passed here is what
	 * parseInt later reads.
	 */
	public void setKTVId(String ktvId){
		this.mKTVId = ktvId;
	}
	
	public void setLabel(String label){
		this.mLabel = label;
	}

}
