/*
 * Gson model of a login response. The "info" JSON object becomes a UserInfo held alongside
 * whatever BaseData carries, and a set of int codes is declared for callers.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

/**
 * User login information data.
 */
public class LoginInfo extends BaseData
{
    /**
     * These are named values 101 to 105, 401 and 501. Nothing in this class reads them.
     */
    public static final int CODE_ERROR_PHONE=101;
    public static final int CODE_EXIST_PHONE=102;
    public static final int CODE_ERROR_AUTH_CODE=103;
    public static final int CODE_DUPLICATE_NICKNAME=104;
    public static final int CODE_ERROR_ELSE=105;
    public static final int CODE_PASSWORD_ERROR=401;
    public static final int CODE_NOT_EXIST=501;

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
