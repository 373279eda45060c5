/*
 * Gson model of a password change response, whose "info" object is read into a UserInfo, the same
 * shape that LoginInfo carries.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

/**
 * Modify password data.
 */
public class ModifyPasswordResult extends BaseData
{
    @SerializedName("info")
    private UserInfo mUserInfo;

    public UserInfo getUserInfo()
    {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo)
    {
        mUserInfo = userInfo;
    }
}
