package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer to a file upload: the stored file's id and url in the info object, which is null when
 * the response has no info key.
 */
public class UploadResult extends BaseData {

	@SerializedName("info")
	private UploadInfo mUploadInfo;

	public UploadInfo getUploadInfo() {
		return mUploadInfo;
	}

	public static class UploadInfo implements Serializable {
		@SerializedName("id")
		private int mId;
		@SerializedName("url")
		private String mUrl;

		public int getId() {
			return mId;
		}

		public String getUrl() {
			return mUrl;
		}
	}
}
