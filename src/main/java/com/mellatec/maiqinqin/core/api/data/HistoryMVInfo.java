/*
 * Read-only record of one past video: ids, room, match, url, title, cover, gender, a recommend
 * count and three times. Unlike the string-backed models around it, Gson binds its numbers
 * directly to int and long fields. There is no CountFormatter conversion and no setter.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HistoryMVInfo implements Serializable {
	@SerializedName("id")
	private int mId;
	@SerializedName("userid")
	private String mUserId;
	@SerializedName("room_id")
	private int mRoomId;
	/**
	 * The show, add and update times are longs taken as they come from the JSON. Their unit is not
	 * converted here.
	 */
	@SerializedName("showtime")
	private long mShowTime;
	@SerializedName("add_time")
	private long mAddTime;
	@SerializedName("update_time")
	private long mUpdateTime;
	@SerializedName("match_id")
	private int mMatchId;
	@SerializedName("url")
	private String mUrl;
	@SerializedName("title")
	private String mTitle;
	@SerializedName("img")
	private String mCover;
	@SerializedName("gender")
	private int mGender;
	/**
	 * The "video_recommends" count is exposed through getPeak.
	 */
	@SerializedName("video_recommends")
	private int mPeak;
	
	public int getId() {
		return mId;
	}

	public String getUserId() {
		return mUserId;
	}

	public int getRoomId() {
		return mRoomId;
	}

	public long getShowTime() {
		return mShowTime;
	}

	public int getMatchId() {
		return mMatchId;
	}

	public String getUrl() {
		return mUrl;
	}
	
	public String getTitle() {
		return mTitle;
	}

	public String getCover() {
		return mCover;
	}

	public int getGender() {
		return mGender;
	}

	public long getAddTime() {
		return mAddTime;
	}

	public long getUpdateTime() {
		return mUpdateTime;
	}

	public int getPeak() {
		return mPeak;
	}
}
