package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One post label (topic) from the label list, read through LabelResult.
 */
public class LabelInfo implements Serializable {

	@SerializedName("id")
	private int mId;
	@SerializedName("name")
	private String mName;

	public int getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}
}
