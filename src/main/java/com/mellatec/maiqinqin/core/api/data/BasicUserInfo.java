/*
 * Minimal user record with an id and a nickname, both strings, which are filled from JSON and can
 * also be set in code.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BasicUserInfo implements Serializable {
    @SerializedName("userid")
    private String mUserId;

    @SerializedName("nickname")
    private String mNickName;

    public String getUserId() {
        return mUserId;
    }

    public String getNickName() {
        return mNickName;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }
}
