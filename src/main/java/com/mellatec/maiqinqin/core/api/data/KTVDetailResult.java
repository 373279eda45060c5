/*
 * Single-venue response: Gson maps "info" to one KTVInfo.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

public class KTVDetailResult extends BaseData {
	@SerializedName("info") 
	private KTVInfo mKTVInfo;

	public KTVInfo getKTVInfo() {
		return mKTVInfo;
	}

	public void setKTVInfo(KTVInfo kTVInfo) {
		mKTVInfo = kTVInfo;
	}
}
