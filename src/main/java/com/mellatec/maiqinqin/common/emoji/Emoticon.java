/*
 * Holds one emoticon's name and drawable resource id. Static helpers look up a drawable id by name
 * in the app package and wrap a name in square brackets, the form it takes in text.
 */
package com.mellatec.maiqinqin.common.emoji;

import android.content.Context;
import android.content.res.Resources;

public class Emoticon {
	private String name;
	private int resId;

	public Emoticon(String name, int resId) {
		super();
		this.name = name;
		this.resId = resId;
	}

	public Emoticon() {

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}
	
	/**
	 * Looks the name up as a drawable in the app's own package and returns 0 when no drawable has
	 * that name.
	 */
	public static int getResourceId(Context context, String key) {
		Resources resource = context.getResources();
		int imgId =  resource.getIdentifier(key, "drawable", context.getPackageName());	
		return imgId;
	}
	
	public static String wrapName(String name) {
		return "["+name+"]";
	}
	
}
