/*
 * Password-recovery response whose info object is read into a UserInfo, with a setter to replace
 * it.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

public class FindPasswordResult extends BaseData {
    @SerializedName("info")
    private UserInfo mUserInfo;

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }
}
