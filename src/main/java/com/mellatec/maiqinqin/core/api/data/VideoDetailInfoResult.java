/*
 * Holds the parsed response for one video's detail screen: Gson fills the nested VideoDetailInfo
 * from the "info" key, and the other nested types describe entries that go with it. Flag fields
 * arrive as ints and are exposed as booleans that are true only for 1. The matching setters write
 * 1 or 0 back, so local actions such as favouriting or liking can be applied to the same object
 * the screen reads. Every type here is Serializable, so an instance can be handed on through Java
 * serialization.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情
 */
public class VideoDetailInfoResult extends BaseData {

	@SerializedName("info")
	private VideoDetailInfo mVideoDetailInfo;
	
	public VideoDetailInfo getVideoDetailInfo(){
		return mVideoDetailInfo;
	}

	/**
	 * Mirrors the server's detail record: the video itself, its counters, the viewer's relation
	 * flags, the uploader's profile, ids of the previous and next video, and two embedded lists.
	 */
	public static class VideoDetailInfo implements Serializable {
		@SerializedName("id")
		private String mId;// 视频id
		@SerializedName("img")
		private String mCover;// 封面
		@SerializedName("url")
		private String mVideoUrl = "";// 视频url
		@SerializedName("title")
		private String mTitle;// 标题
		@SerializedName("score")
		private int mSupportCount;// 赞数
		@SerializedName("video_favs")
		private int mCollectCount;// 收藏数
		@SerializedName("video_comments")
		private int mCommentCount;// 评论数
		@SerializedName("isfriend")
		private int mIsFriend;// 是否好友关系
		@SerializedName("share_url")
		private String mShareUrl;// 分享链接
		@SerializedName("video_recommends")
		private int mPeakCount;// 峰值
		@SerializedName("isfav")
		private int mIsFavorite;// 是否收藏
		@SerializedName("isscore")
		private int mIsSupport;// 是否赞过
		@SerializedName("userid")
		private String mUserId;// 会员id
		@SerializedName("roomid")
		private String mMakedRoomId;// 房间id
		@SerializedName("isjoin")
		private int mIsJoinEnable;// 是否参加房间
		@SerializedName("pre_id")
		private String mPrevId;// 上一个视频id
		@SerializedName("next_id")
		private String mNextId;// 下一个视频id
		@SerializedName("add_time")
		private String mAddTime;// 发表时间
		@SerializedName("avatar")
		private String mAvatar;// 会员头像
		@SerializedName("credit")
		private int ReceivedBalance;
		@SerializedName("nickname")
		private String mNickName;// 会员昵称
		@SerializedName("user_ktvid")
		private int mKTVId;// 所在KTV
		@SerializedName("age")
		private String mAge;// 年龄
		@SerializedName("signature")
		private String mLabel;// 签名
		@SerializedName("gender")
		private int mGender;// 性别
		@SerializedName("constellation")
		private String mConstellation;// 星座

		/**
		 * Both lists start empty, so when the response omits "lastcomments" or "other_videos" the
		 * getters return an empty list rather than null.
		 */
		@SerializedName("lastcomments")
		private List<CommentInfo> mCommentInfos = new ArrayList<CommentInfo>();// 最近评论
		@SerializedName("other_videos")
		private List<OtherVideoInfo> mOtherVideoInfos = new ArrayList<VideoDetailInfoResult.OtherVideoInfo>();// 其他视频

		public String getUserId() {
			return mUserId;
		}

		public String getVideoUrl() {
			return mVideoUrl;
		}

		/**
		 * Only the value 1 counts as true; 0, 2 or a missing key (int default 0) all give false.
		 */
		public boolean getIsJoinEnable() {
			return mIsJoinEnable==1?true:false;
		}

		public String getCover() {
			return mCover;
		}

		public String getTitle() {
			return mTitle;
		}

		public String getMakedRoomId() {
			return mMakedRoomId;
		}

		public String getAddTime() {
			return mAddTime;
		}

		public String getNickName() {
			return mNickName;
		}

		public String getAvatar() {
			return mAvatar;
		}

		public int getKTVId() {
			return mKTVId;
		}

		public String getConstellation() {
			return mConstellation;
		}

		public int getGender() {
			return mGender;
		}

		public String getLabel() {
			return mLabel;
		}

		public int getReceivedBalance() {
			return ReceivedBalance;
		}

		public String getAge() {
			return mAge;
		}

		public String getPrevId() {
			return mPrevId;
		}

		public String getNextId() {
			return mNextId;
		}

		public int getSupportCount() {
			return mSupportCount;
		}

		public int getCollectCount() {
			return mCollectCount;
		}

		public int getCommentCount() {
			return mCommentCount;
		}

		public boolean getIsFriend() {
			return mIsFriend==1?true:false;
		}

		public String getShareUrl() {
			return mShareUrl;
		}

		public int getPeakCount() {
			return mPeakCount;
		}

		public boolean getIsFavorite() {
			return mIsFavorite==1?true:false;
		}

		public boolean getIsSupport() {
			return mIsSupport==1?true:false;
		}

		public String getId() {
			return mId;
		}

		/**
		 * Returns the held list itself, not a copy, so a caller's changes alter this object's
		 * state.
		 */
		public List<CommentInfo> getCommentInfos() {
			return mCommentInfos;
		}

		public List<OtherVideoInfo> getOtherVideoInfos() {
			return mOtherVideoInfos;
		}

		/**
		 * Writes 1 or 0 so a later getIsFavorite reads back the same boolean; the collect count is
		 * not touched here and is changed separately through setCollectCount.
		 */
		public void setIsFavorite(boolean isFavorite) {
			this.mIsFavorite = isFavorite?1:0;
		}

		public void setCollectCount(int count) {
			this.mCollectCount = count;
		}

		/**
		 * Like setIsFavorite, this leaves mSupportCount unchanged; setSupportCount adjusts it
		 * separately.
		 */
		public void setIsSupport(boolean isSupport) {
			this.mIsSupport = isSupport?1:0;
		}

		public void setSupportCount(int count) {
			this.mSupportCount = count;
		}

		public void setIsJoinEnable(boolean isJoinEnable) {
			this.mIsJoinEnable = isJoinEnable?1:0;
		}
	}

	/**
	 * Entry of the "other_videos" list, holding only id, cover, title and url as the server sent
	 * them.
	 */
	public static class OtherVideoInfo implements Serializable {
		@SerializedName("id")
		private String mId;// 视频id
		@SerializedName("img")
		private String mCover;// 封面
		@SerializedName("title")
		private String mTitle;// 标题
		@SerializedName("url")
		private String mUrl;// 链接

		public String getId() {
			return mId;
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
	}
	
	/**
	 * Uses the same JSON keys as the top-level VisitorInfo for userid, nickname and avatar, but
	 * also carries a video id, a count and an int room id; the two are separate types and not
	 * interchangeable.
	 */
	public static class VisitorInfo implements Serializable {
		@SerializedName("userid")
		private String mUserId;// 会员id
		@SerializedName("nickname")
		private String mNickName;// 会员昵称
		@SerializedName("avatar")
		private String mAvatar;
		@SerializedName("video_id")
		private String mVideoId;
		@SerializedName("count")
		private int mCount;
		@SerializedName("roomid")
		private int mRoomId;
		
		public int getCount(){
			return mCount;
		}
		
		public String getUserId(){
			return mUserId;
		}
		
		public String getVideoId(){
			return mVideoId;
		}
		
		public String getAvatar(){
			return mAvatar;
		}
		
		public String getNickName(){
			return mNickName;
		}
		
		public int getRoomId(){
			return mRoomId;
		}
	}
}
