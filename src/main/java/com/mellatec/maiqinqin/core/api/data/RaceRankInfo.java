/*
 * Holds one ranked entry of a race as Gson decodes it: user id, nickname, avatar, gender, age,
 * signature and a count. All of them are read through getters only.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RaceRankInfo implements Serializable {

    @SerializedName("age")
    private int mAge;

    @SerializedName("avatar")
    private String mAvatar;

    @SerializedName("gender")
    private int mGender;

    @SerializedName("nickname")
    private String mNickName;

    /**
     * The signature key is stored as a label, so getLabel returns the user's signature text.
     */
    @SerializedName("signature")
    private String mLabel;

    @SerializedName("userid")
    private String mUserId;

    /**
     * An int count for the entry; it stays 0 when the key is absent.
     */
    @SerializedName("count")
    private int mCount;

    public RaceRankInfo() {
    }


    public int getCount() {
        return mCount;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public int getGender() {
        return mGender;
    }

    public int getAge() {
        return mAge;
    }

    public String getLabel() {
        return mLabel;
    }
}
