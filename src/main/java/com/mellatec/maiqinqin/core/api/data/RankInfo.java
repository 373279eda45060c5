/*
 * Holds one user's row in a ranking list as Gson decodes it. Every field, numeric ones included,
 * is stored as the JSON string. The getters for age, gender, total amount, follow flag and KTV id
 * convert through CountFormatter on each call, and most matching setters format numbers back to
 * text. The raw strings therefore keep exactly what Gson or a setter wrote.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;

public class RankInfo implements Serializable {
    @SerializedName("nickname")
    private String mNickName;

    /**
     * totalprice is read back as a long through getTotalAmount. Its unit is whatever the server
     * sends.
     */
    @SerializedName("totalprice")
    private String mTotalAmount;

    @SerializedName("userid")
    private String mUserId;

    @SerializedName("age")
    private String mAge;

    @SerializedName("avatar")
    private String mAvatar;

    @SerializedName("gender")
    private String mGender;

    @SerializedName("constellation")
    private String mConstellation;

    @SerializedName("shop")
    private String mShop;

    @SerializedName("ktvid")
    private String mKTVId;

    @SerializedName("isfollow")
    private String mIsFollow;

    @SerializedName("signature")
    private String mLabel;

    public RankInfo() {
    }

    public int getAge() {
        return CountFormatter.parseInt(mAge);
    }

    public void setAge(int age) {
        mAge = CountFormatter.formatInt(age);
    }

    /**
     * Only a parsed value of exactly 1 counts as followed; every other number gives false.
     */
    public boolean getIsFollow() {
        return CountFormatter.parseInt(mIsFollow) == 1;
    }

    /**
     * Writes the literal strings 1 or 0 directly, without going through CountFormatter.
     */
    public void setIsFollow(boolean b) {
        mIsFollow = b ? "1" : "0";
    }

    public long getTotalAmount() {
        return CountFormatter.parseLong(mTotalAmount);
    }

    public String getNickName() {
        return mNickName;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public int getGender() {
        return CountFormatter.parseInt(mGender);
    }

    public int getKTVId() {
        return CountFormatter.parseInt(mKTVId);
    }

    public String getShop() {
        return mShop;
    }

    public String getConstellation() {
        return mConstellation;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setTotalAmount(long totalAmount) {
        mTotalAmount = CountFormatter.formatLong(totalAmount);
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setGender(int gender) {
        mGender = CountFormatter.formatInt(gender);
    }

    public void setConstellation(String constellation) {
        mConstellation = constellation;
    }

    public void setShop(String shop) {
        mShop = shop;
    }
    /**
     * Unlike the other numeric setters, this takes the id as a String and stores it without
     * formatting. getKTVId parses it to an int on each read.
     */
    public void setKTVId(String KTVId) {
        mKTVId = KTVId;
    }

    public void setLabel(String label) {
        mLabel = label;
    }
}
