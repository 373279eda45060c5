/*
 * Holds the response for one vote detail under the "info" key. Every field of VoteInfoDetail
 * arrives as a string, and the numeric getters convert on each call through
 * CountFormatter.parseInt, so the stored text stays as sent and conversion happens at read time.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;

public class VoteDetailResult extends BaseData {

	@SerializedName("info")
	private VoteInfoDetail mDetail;

	public static class VoteInfoDetail implements Serializable {
		@SerializedName("showuid")
		private String mShowuid;
		@SerializedName("avatar")
		private String mAvatar;
		@SerializedName("nickname")
		private String mNickName;
		@SerializedName("historyscore")
		private String mHistoryScore;
		@SerializedName("currentscore")
		private String mCurrentScore;
		@SerializedName("gender")
		private String mGender;
		@SerializedName("signature")
		private String mLabel;
		@SerializedName("roomnumber")
		private String mRoomNumber;
		@SerializedName("male")
		private String mMaleCount;
		@SerializedName("female")
		private String mFemaleCount;
		@SerializedName("isfollow")
		private String mIsFollowed;
		
		public int getHistoryScore(){
			return CountFormatter.parseInt(mHistoryScore);
		}
		
		public int getCurrentScore(){
			return CountFormatter.parseInt(mCurrentScore);
		}
		
		public String getAvatar(){
			return mAvatar;
		}
		
		public String getShowuid(){
			return mShowuid;
		}
		
		public String getNickName(){
			return mNickName;
		}
		
		public int getGender(){
			return CountFormatter.parseInt(mGender);
		}
		
		public String getLabel(){
			return mLabel;
		}
		
		/**
		 * Room number stays a string and is not parsed, unlike the score and count fields.
		 */
		public String getRoomNumber(){
			return mRoomNumber;
		}
		
		public int getMaleCount(){
			return CountFormatter.parseInt(mMaleCount);
		}
		
		public int getFemaleCount(){
			return CountFormatter.parseInt(mFemaleCount);
		}
		
		/**
		 * True only when the parsed value equals 1, so "0" or any other number gives false.
		 */
		public boolean getIsFollowed(){
			return CountFormatter.parseInt(mIsFollowed)==1?true:false;
		}
	}
	
	public VoteInfoDetail getDetail(){
		return mDetail;
	}

}
