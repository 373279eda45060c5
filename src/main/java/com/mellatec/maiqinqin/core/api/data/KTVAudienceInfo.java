/*
 * Describes one audience member in a room: user id, nickname, avatar, gender, signature, friend
 * flag, room id and name, male and female counts, merge and accept values, and add and sign times.
 * Most values arrive as JSON strings, are parsed on read and formatted on write through
 * CountFormatter. Only roomid is bound directly to an int. KTVRoomInfo.Info holds a list of these.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;

public class KTVAudienceInfo implements Serializable {
	@SerializedName("userid")
	private String mUserId;
	@SerializedName("nickname")
	private String mNickName;
	@SerializedName("gender")
	private String mGender;
	/**
	 * The "roomnumber" key is exposed as a room-name string and never parsed. The numeric room id
	 * comes separately from "roomid".
	 */
	@SerializedName("roomnumber")
	private String mRoomName;
	/**
	 * Male and female counts are parsed as separate ints. Nothing here adds them up or checks them
	 * against a room total.
	 */
	@SerializedName("male")
	private String mMaleCount;
	@SerializedName("female")
	private String mFemaleCount;
	@SerializedName("merge")
	private String mMerge;
	@SerializedName("accept")
	private String mAccept;
	@SerializedName("add_time")
	private String mAddTime;
	@SerializedName("sign_time")
	private String mSignTime;
	@SerializedName("avatar")
	private String mAvatar;
	/**
	 * The "id" key is exposed as an int index through getIndex and setIndex.
	 */
	@SerializedName("id")
	private String mIndex;
	@SerializedName("roomid")
	private int mRoomId;
	@SerializedName("signature")
	private String mLabel;
	@SerializedName("isfriend")
	private String mIsFriend;
	
	public String getLabel() {
		return mLabel;
	}

	public void setLabel(String label) {
		mLabel = label;
	}

	public int getIndex() {
		return CountFormatter.parseInt(mIndex);
	}

	public int getRoomId() {
		return mRoomId;
	}

	public String getAvatar() {
		return mAvatar;
	}

	public String getUserId() {
		return mUserId;
	}

	public String getNickName() {
		return mNickName;
	}

	public int getGender() {
		return CountFormatter.parseInt(mGender);
	}

	public String getRoomName() {
		return mRoomName;
	}

	public int getMaleCount() {
		return CountFormatter.parseInt(mMaleCount);
	}

	public int getFemaleCount() {
		return CountFormatter.parseInt(mFemaleCount);
	}

	public int getMerge() {
		return CountFormatter.parseInt(mMerge);
	}

	public int getAccept() {
		return CountFormatter.parseInt(mAccept);
	}

	public long getAddTime() {
		// Both times are parsed as long, which is wider than the int counts, and formatted back
		// with formatLong.
		return CountFormatter.parseLong(mAddTime);
	}

	public long getSignTime() {
		return CountFormatter.parseLong(mSignTime);
	}

	
	public void setIndex(int index) {
		mIndex = CountFormatter.formatInt(index);
	}

	public void setRoomId(int roomId) {
		mRoomId = roomId;
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}

	public void setNickName(String nickName) {
		mNickName = nickName;
	}

	public void setGender(int gender) {
		mGender = CountFormatter.formatInt(gender);
	}

	public void setRoomName(String roomName) {
		mRoomName = roomName;
	}

	public void setMaleCount(int maleCount) {
		mMaleCount = CountFormatter.formatInt(maleCount);
	}

	public void setFemaleCount(int femaleCount) {
		mFemaleCount = CountFormatter.formatInt(femaleCount);
	}

	public void setMerge(int merge) {
		mMerge = CountFormatter.formatInt(merge);
	}

	public void setAccept(int accept) {
		mAccept = CountFormatter.formatInt(accept);
	}

	public void setAddTime(long addTime) {
		mAddTime = CountFormatter.formatLong(addTime);
	}

	public void setSignTime(long signTime) {
		mSignTime = CountFormatter.formatLong(signTime);
	}
	
	public void setAvatar(String avatar) {
		mAvatar = avatar;
	}

	public boolean isFriend() {
		// There is no setter for this flag. Only a parsed value of 1 counts as a friend.
		return CountFormatter.parseInt(mIsFriend) == 1;
	}
}
