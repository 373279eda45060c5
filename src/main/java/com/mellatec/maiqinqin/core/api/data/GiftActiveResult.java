/*
 * Wraps a gift-feed response with the same shape as FriendInfoResult. Gson maps "info" to a
 * GiftActiveInfoWrap, which holds a server time and the "giftlist" array of GiftActiveInfo
 * records.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;
import java.util.ArrayList;

public class GiftActiveResult extends BaseData {
	@SerializedName("info")
	private GiftActiveInfoWrap mGiftActiveInfoWrap;
	
	public GiftActiveInfoWrap getGiftActiveInfoWrap() {
		return mGiftActiveInfoWrap;
	}

	public void setGiftActiveInfoWrap(GiftActiveInfoWrap giftActiveInfoWrap) {
		mGiftActiveInfoWrap = giftActiveInfoWrap;
	}

	public static class GiftActiveInfoWrap implements Serializable {
		@SerializedName("time")
		private String mTime;
		@SerializedName("giftlist")
		private ArrayList<GiftActiveInfo> mGiftActiveInfoList = new ArrayList<GiftActiveInfo>();
		
		public long getTime() {
			// Parsed from the stored string on every call. setTime stores the long back as text.
			return CountFormatter.parseLong(mTime);
		}

		public ArrayList<GiftActiveInfo> getGiftActiveInfoList() {
			return mGiftActiveInfoList;
		}

		public void setTime(long time) {
			mTime = CountFormatter.formatLong(time);
		}

		public void setGiftActiveInfoList(ArrayList<GiftActiveInfo> giftActiveInfoList) {
			mGiftActiveInfoList = giftActiveInfoList;
		}
	}
}
