/*
 * Wraps the contact-list response. Gson maps "info" to a FriendInfoWrap, which holds a server time
 * string and the "focuslist" array of FriendInfo entries.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;
import java.util.ArrayList;

public class FriendInfoResult extends BaseData {
	@SerializedName("info")
	private FriendInfoWrap mFriendInfoWrap;
	
	public FriendInfoWrap getFriendInfoWrap() {
		return mFriendInfoWrap;
	}

	public void setFriendInfoWrap(FriendInfoWrap friendInfoWrap) {
		mFriendInfoWrap = friendInfoWrap;
	}

	public static class FriendInfoWrap implements Serializable {
		@SerializedName("time")
		private String mTime;
		@SerializedName("focuslist")
		private ArrayList<FriendInfo> mFriendInfos = new ArrayList<FriendInfo>();
		
		public long getTime() {
			// The time stays in its JSON string form and is parsed to a long on each call. setTime
			// stores it back as text through formatLong.
			return CountFormatter.parseLong(mTime);
		}

		public ArrayList<FriendInfo> getFriendInfos() {
			return mFriendInfos;
		}

		public void setTime(long time) {
			mTime = CountFormatter.formatLong(time);
		}

		public void setFriendInfos(ArrayList<FriendInfo> friendInfos) {
			mFriendInfos = friendInfos;
		}
	}
}
