/*
 * Holds one page of followed-user ids parsed by Gson. The "info" object becomes a FollowingInfo
 * with the page number, a has-more flag and the list of id strings.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FollowingIdResult extends BaseData {
	@SerializedName("info")
	private FollowingInfo mFollowingInfo;
	
	public FollowingInfo getFollowingInfo() {
		return mFollowingInfo;
	}
	
	public static class FollowingInfo implements Serializable {
		// mHasNextPage: 1 for true, else for false
		@SerializedName("page")
		private int mCurrentPage;
		@SerializedName("ishaspage")
		private int mHasNextPage;
		@SerializedName("follows")
		private List<String> mFollowingIds = new ArrayList<String>();
		
		public boolean getHasNextPage() {
			return mHasNextPage == 1;
		}

		public int getCurrentPage() {
			return mCurrentPage;
		}
		
		public List<String> getFollowingIds() {
			return mFollowingIds;
		}
	}
}
