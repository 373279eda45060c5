package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Generic list response: the info array is read into an ArrayList of D, and D must be Serializable
 * so the list fits the Serializable base.
 */
public class BaseListData<D extends Serializable> extends BaseData {
	@SerializedName("info")
	private ArrayList<D> mInfos = new ArrayList<D>();
	
	public ArrayList<D> getInfos() {
		return mInfos;
	}
	
	public void setInfos(ArrayList<D> infos) {
		mInfos = infos;
	}
}
