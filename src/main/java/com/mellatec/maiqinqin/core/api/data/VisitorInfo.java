/*
 * Carries a visitor's user id, nickname and avatar, filled by Gson from the "userid", "nickname"
 * and "avatar" keys and read-only after parsing.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VisitorInfo implements Serializable {
	@SerializedName("userid")
	private String mId;
	@SerializedName("nickname")
	private String mNickName;
	@SerializedName("avatar")
	private String mAvatar;

	public String getId() {
		return mId;
	}

	public String getNickName() {
		return mNickName;
	}

	public String getAvatar() {
		return mAvatar;
	}
}
