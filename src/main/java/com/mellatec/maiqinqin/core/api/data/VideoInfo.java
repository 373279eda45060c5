/*
 * Holds one entry of a video list as Gson parses it from the server's JSON, with counters kept as
 * ints and two flags kept as 1 or 0. Setters let a local copy be updated after actions such as
 * favouriting without fetching it again.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 视频item
 */
public class VideoInfo implements Serializable{

	@SerializedName("id")
	private String mId;// id
	@SerializedName("title")
	private String mTitle;// 标题
	@SerializedName("img")
	private String mPhoto;// 缩略图
	@SerializedName("url")
	private String mUrl;// 视频url
	@SerializedName("score")
	private int mSupportCount;// 赞数
	@SerializedName("video_favs")
	private int mCollectCount;// 收藏数
	/**
	 * The field is spelled mCommnetCount and so is its setter setCommnetCount, while the getter is
	 * getCommentCount.
	 */
	@SerializedName("video_comments")
	private int mCommnetCount;// 评论数
	@SerializedName("video_recommends")
	private int mPeakCount;// 峰值
	@SerializedName("isfav")
	private int mIsFav;// 是否收藏
	@SerializedName("isjoin")
	private int mIsJoinEnable;// 是否可参与

	public String getTitle() {
		return mTitle;
	}

	public String getPhoto() {
		return mPhoto;
	}

	public String getId() {
		return mId;
	}

	public String getUrl() {
		return mUrl;
	}

	public int getSupportCount() {
		return mSupportCount;
	}

	public int getCollectCount() {
		return mCollectCount;
	}

	public int getCommentCount() {
		return mCommnetCount;
	}

	public int getPeakCount() {
		return mPeakCount;
	}

	/**
	 * True only for 1; setIsFav stores 1 or 0, so a value set locally reads back unchanged.
	 */
	public boolean getIsFav() {
		return mIsFav == 1 ? true : false;
	}

	/**
	 * Has no setter, unlike mIsFav; the value comes only from the "isjoin" key.
	 */
	public boolean getIsJoinEnable() {
		return mIsJoinEnable == 1 ? true : false;
	}
	
	public void setId(String id){
		this.mId = id;
	}
	
	public void setTitle(String title){
		this.mTitle = title;
	}
	
	public void setPhoto(String photo){
		this.mPhoto = photo;
	}
	
	public void setUrl(String url){
		this.mUrl = url;
	}
	
	public void setSupportCount(int count){
		this.mSupportCount = count;
	}
	
	public void setCollectCount(int count){
		this.mCollectCount = count;
	}
	
	public void setCommnetCount(int count){
		this.mCommnetCount = count;
	}
	
	public void setPeakCount(int count){
		this.mPeakCount = count;
	}
	
	public void setIsFav(boolean isFav){
		this.mIsFav = isFav ? 1 : 0;
	}

}
