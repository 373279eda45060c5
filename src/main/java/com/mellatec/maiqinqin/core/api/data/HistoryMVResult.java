/*
 * Gson maps "info" to a HistoryMVInfoList, whose "list" array holds HistoryMVInfo records. The
 * list starts empty and its getter returns it directly.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryMVResult extends BaseData {
	@SerializedName("info")
	private HistoryMVInfoList mHistoryMVInfo;

	public HistoryMVInfoList getHistoryMVInfo() {
		return mHistoryMVInfo;
	}

	public static class HistoryMVInfoList implements Serializable {
		@SerializedName("list")
		private List<HistoryMVInfo> mHistoryMVInfos = new ArrayList<HistoryMVInfo>();

		public List<HistoryMVInfo> getHistoryMVInfos() {
			return mHistoryMVInfos;
		}
	}
}
