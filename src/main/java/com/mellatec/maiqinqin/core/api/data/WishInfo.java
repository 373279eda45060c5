/*
 * Holds one wish entry parsed by Gson, with every field kept as a string. Getters turn gender,
 * count and the two flags into ints or booleans through CountFormatter, and the gift id into a
 * long. The typed setters convert back to strings, so an object built locally has the same shape
 * as one parsed from the server.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;

public class WishInfo implements Serializable {

	@SerializedName("id")
	private String mId;
	@SerializedName("userid")
	private String mUserId;
	@SerializedName("nickname")
	private String mNickName;
	@SerializedName("avatar")
	private String mAvatar;
	@SerializedName("gender")
	private String mGender;
	@SerializedName("giftid")
	private String mGiftId;
	@SerializedName("count")
	private String mCount;
	@SerializedName("content")
	private String mContent;
	@SerializedName("add_time")
	private String mAddTime;
	@SerializedName("isfriend")
	private String mIsFriend;
	@SerializedName("isonline")
	private String mIsOnline;
	@SerializedName("age")
	private String mAge;
	@SerializedName("constellation")
	private String mConstellation;

	public String getId() {
		return mId;
	}

	public String getUserId() {
		return mUserId;
	}

	public String getNickName() {
		return mNickName;
	}

	public String getAvatar() {
		return mAvatar;
	}

	public int getGender() {
		return CountFormatter.parseInt(mGender);
	}

	/**
	 * The gift id is read as a long through parseLong, not as an int; setGiftId uses formatLong
	 * for the reverse.
	 */
	public long getGiftId() {
		return CountFormatter.parseLong(mGiftId);
	}

	public int getCount() {
		return CountFormatter.parseInt(mCount);
	}

	public String getContent() {
		return mContent;
	}

	public String getAddTime() {
		return mAddTime;
	}

	/**
	 * True only when the stored string parses to 1.
	 */
	public boolean getIsFriend() {
		return CountFormatter.parseInt(mIsFriend) == 1 ? true : false;
	}

	public boolean getIsOnline() {
		return CountFormatter.parseInt(mIsOnline) == 1 ? true : false;
	}
	
	/**
	 * Age stays a raw string here with no parsing, whereas VoteInfo parses its age to an int.
	 */
	public String getAge(){
		return mAge;
	}
	
	public String getConstellation(){
		return mConstellation;
	}
	
	public void setId(String id){
		this.mId = id;
	}
	
	public void setUserId(String uid){
		this.mUserId = uid;
	}
	
	public void setNickName(String nickName){
		this.mNickName = nickName;
	}
	
	public void setAvatar(String avatar){
		this.mAvatar = avatar;
	}
	
	public void setGender(int gender){
		this.mGender = CountFormatter.formatInt(gender);
	}
	
	public void setGiftId(long giftId){
		this.mGiftId = CountFormatter.formatLong(giftId);
	}
	
	public void setCount(int count){
		this.mCount = CountFormatter.formatInt(count);
	}
	
	public void setContent(String content){
		this.mContent = content;
	}
	
	public void setAddTime(String addTime){
		this.mAddTime = addTime;
	}
	
	/**
	 * Stores the literal "1" or "0", which getIsFriend and getIsOnline parse back to the same
	 * boolean.
	 */
	public void setIsFriend(boolean isFriend){
		this.mIsFriend = isFriend?"1":"0";
	}
	
	public void setIsOnline(boolean isOnline){
		this.mIsOnline = isOnline?"1":"0";
	}
	
	public void setConstellation(String constellation){
		this.mConstellation = constellation;
	}
	
	public void setAge(String age){
		this.mAge = age;
	}
}
