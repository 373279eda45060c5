/*
 * Check-in record that stores most numeric values as JSON strings and converts them at the
 * accessors. Getters turn them into int or long through CountFormatter.parseInt and parseLong, and
 * setters turn numbers back into strings through formatInt and formatLong, so the fields keep the
 * string form the JSON uses.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;

public class CheckInInfo implements Serializable {
    @SerializedName("id")
    private String mId;

    @SerializedName("userid")
    private String mUserId;

    /**
     * roomId is the exception: Gson reads it straight into an int, and its getter and setter do no
     * conversion.
     */
    @SerializedName("roomId")
    private int mRoomId;

    @SerializedName("nickname")
    private String mNickName;

    @SerializedName("gender")
    private String mGender;

    /**
     * The roomnumber key fills mRoomName, a string returned unchanged.
     */
    @SerializedName("roomnumber")
    private String mRoomName;

    @SerializedName("male")
    private String mMaleCount;

    @SerializedName("female")
    private String mFemaleCount;

    @SerializedName("merge")
    private String mMerge;

    @SerializedName("accept")
    private String mAccept;

    /**
     * sign_time uses the long conversions, parseLong and formatLong, rather than the int ones.
     */
    @SerializedName("sign_time")
    private String mSignTime;

    public String getId() {
        return mId;
    }

    public String getUserId() {
        return mUserId;
    }

    public int getRoomId() {
        return mRoomId;
    }

    public String getNickName() {
        return mNickName;
    }

    /**
     * Each numeric getter parses its string again on every call rather than caching the number.
     */
    public int getGender() {
        return CountFormatter.parseInt(mGender);
    }

    public String getRoomName() {
        return mRoomName;
    }

    public int getMaleCount() {
        return CountFormatter.parseInt(mMaleCount);
    }

    public int getFemaleCount() {
        return CountFormatter.parseInt(mFemaleCount);
    }

    public int getMerge() {
        return CountFormatter.parseInt(mMerge);
    }

    public int getAccept() {
        return CountFormatter.parseInt(mAccept);
    }

    public long getSignTime() {
        return CountFormatter.parseLong(mSignTime);
    }

    public void setId(String id) {
        mId = id;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setRoomId(int roomId) {
        mRoomId = roomId;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    /**
     * Each numeric setter replaces the stored string with CountFormatter's text form of the
     * number, so a later getter parses that text.
     */
    public void setGender(int gender) {
        mGender = CountFormatter.formatInt(gender);
    }

    public void setRoomName(String roomName) {
        mRoomName = roomName;
    }

    public void setMaleCount(int maleCount) {
        mMaleCount = CountFormatter.formatInt(maleCount);
    }

    public void setFemaleCount(int femaleCount) {
        mFemaleCount = CountFormatter.formatInt(femaleCount);
    }

    public void setMerge(int merge) {
        mMerge = CountFormatter.formatInt(merge);
    }

    public void setAccept(int accept) {
        mAccept = CountFormatter.formatInt(accept);
    }

    public void setSignTime(long signTime) {
        mSignTime = CountFormatter.formatLong(signTime);
    }
}
