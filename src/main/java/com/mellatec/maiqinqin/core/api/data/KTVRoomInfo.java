/*
 * Room snapshot response. Gson maps "info" to Info, which holds the total user count, the visitor
 * count, the "showinfo" user as a UserInfo, and the audience as a list of KTVAudienceInfo. Both
 * counts stay strings; they are parsed on read and formatted on write through CountFormatter.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;
import java.util.ArrayList;

public class KTVRoomInfo extends BaseData {
	@SerializedName("info")
	private Info mInfo;
	
	public Info getInfo() {
		return mInfo;
	}

	public void setInfo(Info info) {
		mInfo = info;
	}

	public static class Info implements Serializable {
		@SerializedName("num")
		private String mUserCount;
		@SerializedName("showinfo")
		private UserInfo mShowInfo;
		/**
		 * Starts empty when "userlist" is absent. Nothing here ties the list's size to
		 * getUserCount or getVisitorCount.
		 */
		@SerializedName("userlist")
		private ArrayList<KTVAudienceInfo> mAudienceInfos = new ArrayList<KTVAudienceInfo>();
		@SerializedName("visitornum")
		private String mVisitorCount;
		
		public int getUserCount() {
			return CountFormatter.parseInt(mUserCount);
		}

		public int getVisitorCount() {
			return CountFormatter.parseInt(mVisitorCount);
		}
		
		public void setVisitorCount(int visitorCount) {
			mVisitorCount = CountFormatter.formatInt(visitorCount);
		}

		public UserInfo getShowInfo() {
			return mShowInfo;
		}

		public ArrayList<KTVAudienceInfo> getAudienceInfos() {
			return mAudienceInfos;
		}
		
		public void setUserCount(int userCount) {
			mUserCount = CountFormatter.formatInt(userCount);
		}

		public void setShowInfo(UserInfo showInfo) {
			mShowInfo = showInfo;
		}

		public void setAudienceInfos(ArrayList<KTVAudienceInfo> audienceInfos) {
			mAudienceInfos = audienceInfos;
		}
	}
}
