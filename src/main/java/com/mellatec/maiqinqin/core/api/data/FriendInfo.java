/*
 * Describes one contact row: the user's identity, avatar, online state, shop, last message with
 * its timestamp, unread count, signature, gender and a friend flag. Gson fills each field from the
 * JSON key shown. Apart from the KTV id, numeric and boolean values are stored as strings. Getters
 * turn them into ints and booleans with CountFormatter.parseInt, and setters write them back with
 * CountFormatter.formatInt, so the fields keep the string form used in the JSON.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;

public class FriendInfo implements Serializable {
	/**
	 * These are the values of the "online" field. isOnline compares the parsed field with
	 * STATE_ONLINE, and setOnline stores one of these two values through formatInt.
	 */
	public static final int STATE_OFFLINE = 0;
	public static final int STATE_ONLINE = 1;
	
	@SerializedName("ktvid")
	private int mKTVId;
	@SerializedName("userid")
	private String mUserId;
	@SerializedName("nickname")
	private String mNickName;
	@SerializedName("avatar")
	private String mAvatar;
	@SerializedName("online")
	private String mIsOnline;
	@SerializedName("shop")
	private String mShop;
	@SerializedName("msg")
	private String mLatestMessage;
	@SerializedName("ts")
	private String mTimeStamp;
	@SerializedName("unreaded")
	private String mUnReaded;
	@SerializedName("id")
	private String mId;
	@SerializedName("signature")
	private String mLabel;
	@SerializedName("gender")
	private String mGender;
	@SerializedName("isfriend")
	private String mIsFriend;

	public int getKTVId() {
		return mKTVId;
	}

	public void setKTVId(int KTVId) {
		mKTVId = KTVId;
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

	public boolean isOnline() {
		// Only a parsed value equal to STATE_ONLINE counts as online. For example, "1" gives true,
		// while "0" or "2" give false.
		return CountFormatter.parseInt(mIsOnline) == STATE_ONLINE;
	}
	
	public String getShop() {
		return mShop;
	}

	public String getLatestMessage() {
		return mLatestMessage;
	}

	public String getTimeStamp() {
		return mTimeStamp;
	}

	public int getUnReaded() {
		// The stored string is parsed on each call. setUnReaded stores the formatted text, so a
		// set followed by a get goes through CountFormatter both ways.
		return CountFormatter.parseInt(mUnReaded);
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}

	public void setNickName(String nickName) {
		mNickName = nickName;
	}

	public void setAvatar(String avatar) {
		mAvatar = avatar;
	}

	public void setOnline(boolean isOnline) {
		mIsOnline = CountFormatter.formatInt(isOnline ? STATE_ONLINE : STATE_OFFLINE);
	}

	public void setShop(String shop) {
		mShop = shop;
	}

	public void setUnReaded(int unReaded) {
		mUnReaded = CountFormatter.formatInt(unReaded);
	}

	public String getId() {
		return mId;
	}

	public String getLabel() {
		return mLabel;
	}

	public int getGender() {
		return CountFormatter.parseInt(mGender);
	}

	public boolean getIsFriend() {
		// Only a parsed value of 1 counts as a friend. setIsFriend writes the matching "1" or "0"
		// text directly.
		return CountFormatter.parseInt(mIsFriend) == 1;
	}
	
	public void setId(String id) {
		mId = id;
	}

	public void setLabel(String label) {
		mLabel = label;
	}

	public void setGender(int gender) {
		mGender = CountFormatter.formatInt(gender);
	}

	public void setIsFriend(boolean isFriend) {
		mIsFriend = isFriend ? "1" : "0";
	}
}
