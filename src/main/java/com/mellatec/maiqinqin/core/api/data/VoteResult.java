/*
 * Wraps the server's reply to a vote, exposing the "score" value inside "info"; getVoteResultInfo
 * returns null if that object is missing.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoteResult extends BaseData {

	@SerializedName("info")
	private VoteResultInfo mVoteResultInfo;

	public static class VoteResultInfo implements Serializable {

		@SerializedName("score")
		private int mScore;

		public int getScore() {
			return mScore;
		}

		public void setScore(int score) {
			this.mScore = score;
		}
		
	}

	public VoteResultInfo getVoteResultInfo() {
		return mVoteResultInfo;
	}
}
