/*
 * Records one gift event between two users: sender and receiver ids, nicknames and avatars, the
 * gift id and count, total price, room, two time strings and the receiver's gender. Gson fills
 * every field as a string. Getters for numeric values parse the text on each call through
 * CountFormatter, and the matching setters format it back. Ids, names, avatars, room and times
 * stay as raw strings.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;

public class GiftActiveInfo implements Serializable {
	@SerializedName("id")
	private String mId;
	@SerializedName("giftid")
	private String mGiftId;
	@SerializedName("giftnum")
	private String mGiftNum;
	@SerializedName("toavatar")
	private String mToAvatar;
	@SerializedName("fromavatar")
	private String mFromAvatar;
	@SerializedName("fromnickname")
	private String mFromNickName;
	@SerializedName("tonickname")
	private String mToNickName;
	@SerializedName("fromuserid")
	private String mFromUserId;
	@SerializedName("touserid")
	private String mToUserId;
	/**
	 * Read from the "roomid" key but exposed as a room-number string. It is never parsed.
	 */
	@SerializedName("roomid")
	private String mRoomNumber;
	/**
	 * The "ts" and "sendtime" values are kept separately as unparsed strings. Nothing here
	 * converts or compares them.
	 */
	@SerializedName("ts")
	private String mTimeStamp;
	@SerializedName("totalprice")
	private String mTotalPrice;
	@SerializedName("sendtime")
	private String mSendTime;
	/**
	 * Only the receiver's gender is carried. It is parsed to an int on read and formatted on
	 * write.
	 */
	@SerializedName("togender")
	private String mToGender;
	
	public int getToGender() {
		return CountFormatter.parseInt(mToGender);
	}

	public void setToGender(int toGender) {
		mToGender = CountFormatter.formatInt(toGender);
	}

	public String getId() {
		return mId;
	}

	public long getGiftId() {
		// Parsed as a long, while the other counts here are ints. setGiftId stores raw text, so
		// that text is parsed only when it is read.
		return CountFormatter.parseLong(mGiftId);
	}

	public int getGiftNum() {
		return CountFormatter.parseInt(mGiftNum);
	}

	public String getToAvatar() {
		return mToAvatar;
	}

	public String getFromAvatar() {
		return mFromAvatar;
	}

	public String getToNickName() {
		return mToNickName;
	}

	public String getFromUserId() {
		return mFromUserId;
	}

	public String getToUserId() {
		return mToUserId;
	}

	public String getRoomNumber() {
		return mRoomNumber;
	}

	public String getTimeStamp() {
		return mTimeStamp;
	}

	public int getTotalPrice() {
		// Total price is parsed as a plain int. No scale or currency is applied here.
		return CountFormatter.parseInt(mTotalPrice);
	}
	
	public String getFromNickName() {
		return mFromNickName;
	}
	
	public String getSendTime() {
		return mSendTime;
	}
	
	public void setId(String id) {
		mId = id;
	}

	public void setGiftId(String giftId) {
		mGiftId = giftId;
	}

	public void setGiftNum(int giftNum) {
		mGiftNum = CountFormatter.formatInt(giftNum);
	}

	public void setFromUserId(String fromUserId) {
		mFromUserId = fromUserId;
	}

	public void setToUserId(String toUserId) {
		mToUserId = toUserId;
	}

	public void setRoomNumber(String roomNumber) {
		mRoomNumber = roomNumber;
	}

	public void setTimeStamp(String timeStamp) {
		mTimeStamp = timeStamp;
	}

	public void setTotalPrice(int totalPrice) {
		mTotalPrice = CountFormatter.formatInt(totalPrice);
	}
	
	public void setFromNickName(String fromNickName) {
		mFromNickName = fromNickName;
	}
	
	public void setSendTime(String sendTime) {
		mSendTime = sendTime;
	}

	public void setToNickName(String toNickName) {
		mToNickName = toNickName;
	}

	public void setToAvatar(String toAvatar) {
		mToAvatar = toAvatar;
	}

	public void setFromAvatar(String fromAvatar) {
		mFromAvatar = fromAvatar;
	}

}
