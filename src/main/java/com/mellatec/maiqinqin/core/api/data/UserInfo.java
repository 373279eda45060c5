/*
 * Holds one user's profile as Gson reads it from JSON, with most scalar values kept as strings and
 * converted to and from numbers through CountFormatter in the getters and setters. The update
 * method merges a newer copy of the same user into an existing instance. equals, hashCode and
 * toString all use the same eighteen string fields, while equalId and hashCodeId use only the user
 * id. A Parcel constructor rebuilds the string fields by reading them in a fixed order.
 */
package com.mellatec.maiqinqin.core.api.data;

import android.os.Parcel;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.util.ArrayList;

/**
 * Most string fields start as empty strings, so a key absent from the JSON leaves "" rather than
 * null. The nested objects and the city and province names have no initializer.
 */
public class UserInfo extends BaseData {

    @SerializedName("userid")
    private String mUserId = "";

    @SerializedName("mobileno")
    private String mMobileNumb = "";

    @SerializedName("gender")
    private String mGender = "";

    @SerializedName("avatar")
    private String mAvatar = "";

    @SerializedName("nickname")
    private String mNickName = "";

    @SerializedName("birthday")
    private String mBirthday = "";

    @SerializedName("snsid")
    private String mSNSId = "";

    @SerializedName("snstype")
    private String mSNSType = "";

    @SerializedName("balance")
    private String mBalance = "";

    @SerializedName("apnstoken")
    private String mApnstoken = "";

    @SerializedName("add_time")
    private String mAddTime = "";

    @SerializedName("ip")
    private String mIP = "";

    @SerializedName("last_login")
    private String mLastLogin = "";

    @SerializedName("user_type")
    private String mUserType = "";

    /**
     * The JSON key "wealth" fills mGivenBalance.
     */
    @SerializedName("wealth")
    private String mGivenBalance = "";

    /**
     * The JSON key "credit" fills mReceivedBalance.
     */
    @SerializedName("credit")
    private String mReceivedBalance = "";

    /**
     * The JSON key "receive_balance" fills mIntegral.
     */
    @SerializedName("receive_balance")
    private String mIntegral = "";

    @SerializedName("MQQ_token")
    private String mToken = "";

    @SerializedName("job")
    private String mJob = "";

    @SerializedName("signature")
    private String mLabel = "";

    @SerializedName("age")
    private String mAge = "";

    @SerializedName("constellation")
    private String mConstellation = "";

    @SerializedName("focus")
    private String mFocusStatus = "";

    @SerializedName("hassign")
    private String mHasCheckIn = "";

    @SerializedName("follows")
    private String mFollowings = "";

    @SerializedName("fans")
    private String mFollowers = "";

    /**
     * There is no initializer here, so getCheckInInfo returns null when the JSON has no "signinfo"
     * key.
     */
    @SerializedName("signinfo")
    private CheckInInfo mCheckInInfo;

    @SerializedName("userphotos")
    private ArrayList<PhotoInfo> mPhotos = new ArrayList<PhotoInfo>();

    @SerializedName("uservideos")
    private ArrayList<VideoInfo> mVideos = new ArrayList<VideoInfo>();

    @SerializedName("viewers")
    private ArrayList<VisitorInfo> mVisitors = new ArrayList<VisitorInfo>();

    /**
     * The ids are primitives and stay 0 when absent. The names stay null.
     */
    @SerializedName("city_id")
    private int mCityId;

    @SerializedName("city_name")
    private String mCityName;

    @SerializedName("prov_id")
    private int mProvinceId;

    @SerializedName("prov_name")
    private String mProvinceName;

    /**
     * This is one shared instance built by the no-argument constructor. Its setters mutate the
     * object that every holder of this reference sees.
     */
    public final static UserInfo NULL_USER_INFO = new UserInfo();

    public final static int SNS_TYPE_SINA = 1;

    public final static int SNS_TYPE_QQ = 6;

    public final static int SNS_TYPE_RENREN = 7;

    public final static int GENDER_MALE = 1;

    public final static int GENDER_FEMALE = 0;

    public final static int USER_TYPE_NORMAL = 0;

    /**
     * These are the integer values that setFocusStatus and getFocusStatus carry.
     */
    public final static int UNFOLLOWED = 0;

    public final static int FOLLOWED = 1;

    public final static int XFOLLOWED = 2;

    /**
     * Any id that parses to a number below this bound is treated as a visitor by isVisitor.
     */
    public final static long VISITOR_ID_UPPER_LIMIT = 10000000;

    public final static int ACCEPT_STATE_IDLE = 0;

    public final static int ACCEPT_STATE_AGREE = 1;

    public final static int ACCEPT_STATE_REJECT = 2;

    public final static int MERGE_STATE_IDLE = 0;

    public final static int MERGE_STATE_AGREE = 1;

    public final static int MERGE_STATE_REJECT = 2;

    /**
     * The id string is parsed to a long and compared with VISITOR_ID_UPPER_LIMIT. For example,
     * "9999999" gives true and "10000000" gives false.
     */
    public static boolean isVisitor(String userId) {
        return CountFormatter.parseLong(userId) < VISITOR_ID_UPPER_LIMIT;

    }

    /**
     * The flag is stored as "1" or "0", so getHasCheckIn reads back the same boolean.
     */
    public void setHasCheckIn(boolean hasCheckIn) {
        mHasCheckIn = hasCheckIn ? "1" : "0";
    }


    public void setFocusStatus(int status) {
        mFocusStatus = CountFormatter.formatInt(status);
    }

    public int getFocusStatus() {
        return CountFormatter.parseInt(mFocusStatus);
    }


    /**
     * Only a value that parses to exactly 1 counts as checked in. "0" and "2" both give false.
     */
    public boolean getHasCheckIn() {
        return CountFormatter.parseInt(mHasCheckIn) == 1;
    }


    /**
     * Nothing changes unless equalId finds the same user id; a null argument fails its instanceof
     * check. The first group of fields is copied as is, even when the incoming value is empty. The
     * later fields are copied only when non-empty, so a payload without, say, a token keeps the
     * token already held. mUserId itself is never overwritten.
     */
    public void update(UserInfo that) {
        if (this.equalId(that)) {
            mGender = that.mGender;
            mAvatar = that.mAvatar;
            mBirthday = that.mBirthday;
            mGivenBalance = that.mGivenBalance;
            mReceivedBalance = that.mReceivedBalance;
            mIntegral = that.mIntegral;
            mBalance = that.mBalance;
            mLabel = that.mLabel;
            mJob = that.mJob;
            mCityId = that.mCityId;
            mProvinceId = that.mProvinceId;

            // TextUtils.isEmpty is true for both null and "", so either one keeps the current
            // value.
            if (!TextUtils.isEmpty(that.mToken)) {
                mToken = that.mToken;
            }

            if (!TextUtils.isEmpty(that.mMobileNumb)) {
                mMobileNumb = that.mMobileNumb;
            }

            if (!TextUtils.isEmpty(that.mNickName)) {
                mNickName = that.mNickName;
            }

            if (!TextUtils.isEmpty(that.mSNSId)) {
                mSNSId = that.mSNSId;
            }

            if (!TextUtils.isEmpty(that.mSNSType)) {
                mSNSType = that.mSNSType;
            }

            if (!TextUtils.isEmpty(that.mApnstoken)) {
                mApnstoken = that.mApnstoken;
            }

            if (!TextUtils.isEmpty(that.mAddTime)) {
                mAddTime = that.mAddTime;
            }

            if (!TextUtils.isEmpty(that.mIP)) {
                mIP = that.mIP;
            }

            if (!TextUtils.isEmpty(that.mLastLogin)) {
                mLastLogin = that.mLastLogin;
            }

            if (!TextUtils.isEmpty(that.mUserType)) {
                mUserType = that.mUserType;
            }
        }

    }

    public String getUserId() {
        return mUserId;
    }

    public String getMobileNumb() {
        return mMobileNumb;
    }

    /**
     * The stored string is parsed. GENDER_MALE is 1 and GENDER_FEMALE is 0.
     */
    public int getGender() {
        return CountFormatter.parseInt(mGender);
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getBirthday() {
        return mBirthday;
    }

    /**
     * The id is stored as a string and returned as a long.
     */
    public long getSNSId() {
        return CountFormatter.parseLong(mSNSId);
    }

    public int getSNSType() {
        return CountFormatter.parseInt(mSNSType);
    }

    public int getBalance() {
        return CountFormatter.parseInt(mBalance);
    }

    public String getApnstoken() {
        return mApnstoken;
    }

    public long getAddTime() {
        return CountFormatter.parseLong(mAddTime);
    }

    public long getIP() {
        return CountFormatter.parseLong(mIP);
    }

    /**
     * Unlike getAddTime, this value is parsed as an int.
     */
    public int getLastLogin() {
        return CountFormatter.parseInt(mLastLogin);
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setMobileNumb(String mobileNumb) {
        mMobileNumb = mobileNumb;
    }

    public void setGender(int gender) {
        mGender = CountFormatter.formatInt(gender);
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setBirthday(String birthday) {
        mBirthday = birthday;
    }

    public void setSNSId(long SNSId) {
        mSNSId = CountFormatter.formatLong(SNSId);
    }

    public void setSNSType(int SNSType) {
        mSNSType = CountFormatter.formatInt(SNSType);
    }

    public void setBalance(int balance) {
        mBalance = CountFormatter.formatInt(balance);
    }

    public void setApnstoken(String apnstoken) {
        mApnstoken = apnstoken;
    }

    public void setAddTime(long addTime) {
        mAddTime = CountFormatter.formatLong(addTime);
    }

    public void setIP(long IP) {
        mIP = CountFormatter.formatLong(IP);
    }

    public void setLastLogin(int lastLogin) {
        mLastLogin = CountFormatter.formatInt(lastLogin);
    }

    public int getUserType() {
        return CountFormatter.parseInt(mUserType);
    }

    public void setUserType(int userType) {
        mUserType = CountFormatter.formatInt(userType);
    }

    public int getGivenBalance() {
        return CountFormatter.parseInt(mGivenBalance);
    }

    public int getReceivedBalance() {
        return CountFormatter.parseInt(mReceivedBalance);
    }

    public int getIntegral() {
        return CountFormatter.parseInt(mIntegral);
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setIntegral(int integral) {
        mIntegral = CountFormatter.formatInt(integral);
    }

    public void setGivenBalance(int givenBalance) {
        mGivenBalance = CountFormatter.formatInt(givenBalance);
    }

    public void setReceivedBalance(int receivedBalance) {
        mReceivedBalance = CountFormatter.formatInt(receivedBalance);
    }

    public String getLabel() {
        return mLabel;
    }

    public String getJob() {
        return mJob;
    }

    public void setJob(String job) {
        mJob = job;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public ArrayList<VisitorInfo> getVisitors() {
        return mVisitors;
    }

    public int getProvinceId() {
        return mProvinceId;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public int getCityId() {
        return mCityId;
    }

    public String getCityName() {
        return mCityName;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public void setCityId(int cityId) {
        mCityId = cityId;
    }

    public void setProvinceName(String provinceName) {
        mProvinceName = provinceName;
    }

    public void setProvinceId(int provinceId) {
        mProvinceId = provinceId;
    }


    /**
     * Prints the same eighteen fields that equals and hashCode use, and leaves out the lists,
     * location, age and follow data.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "mUserId='" + mUserId + '\'' +
                ", mMobileNumb='" + mMobileNumb + '\'' +
                ", mGender='" + mGender + '\'' +
                ", mAvatar='" + mAvatar + '\'' +
                ", mNickName='" + mNickName + '\'' +
                ", mBirthday='" + mBirthday + '\'' +
                ", mSNSId='" + mSNSId + '\'' +
                ", mSNSType='" + mSNSType + '\'' +
                ", mBalance='" + mBalance + '\'' +
                ", mApnstoken='" + mApnstoken + '\'' +
                ", mAddTime='" + mAddTime + '\'' +
                ", mIP='" + mIP + '\'' +
                ", mLastLogin='" + mLastLogin + '\'' +
                ", mUserType='" + mUserType + '\'' +
                ", mReceivedBalance='" + mReceivedBalance + '\'' +
                ", mGivenBalance='" + mGivenBalance + '\'' +
                ", mIntegral='" + mIntegral + '\'' +
                ", mToken='" + mToken + '\'' +
                '}';
    }

    /**
     * Gson and NULL_USER_INFO use this constructor, so the field initializers apply.
     */
    public UserInfo() {
    }

    /**
     * Reads twenty-six strings in this exact order, so the writer must emit them in the same
     * sequence. Swapping two reads would silently put each value in the other field. The photos,
     * videos, visitors, check-in info and location fields are not read and keep their defaults.
     */
    public UserInfo(Parcel in) {
        mUserId = in.readString();
        mMobileNumb = in.readString();
        mGender = in.readString();
        mAvatar = in.readString();
        mNickName = in.readString();
        mBirthday = in.readString();
        mSNSId = in.readString();
        mSNSType = in.readString();
        mBalance = in.readString();
        mApnstoken = in.readString();
        mAddTime = in.readString();
        mIP = in.readString();
        mLastLogin = in.readString();
        mUserType = in.readString();
        mGivenBalance = in.readString();
        mReceivedBalance = in.readString();
        mIntegral = in.readString();
        mToken = in.readString();
        mJob = in.readString();
        mLabel = in.readString();
        mAge = in.readString();
        mConstellation = in.readString();
        mFocusStatus = in.readString();
        mHasCheckIn = in.readString();
        mFollowings = in.readString();
        mFollowers = in.readString();
    }

    public String getConstellation() {
        return mConstellation;
    }

    public void setConstellation(String constellation) {
        mConstellation = constellation;
    }

    public int getAge() {
        return CountFormatter.parseInt(mAge);
    }

    public void setAge(int age) {
        mAge = CountFormatter.formatInt(age);
    }

    public CheckInInfo getCheckInInfo() {
        return mCheckInInfo;
    }

    public int getFollowers() {
        return CountFormatter.parseInt(mFollowers);
    }

    public int getFollowings() {
        return CountFormatter.parseInt(mFollowings);
    }

    public ArrayList<VideoInfo> getVideos() {
        return mVideos;
    }

    public ArrayList<PhotoInfo> getPhotos() {
        return mPhotos;
    }

    public UserInfo(UserInfo that) {

    }


    /**
     * Each of the eighteen string fields is compared null-safely: two nulls match, and null
     * against "" does not. Two users that differ only in, for example, nickname are unequal. The
     * lists, location, age, job, label and follow fields do not take part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserInfo)) return false;

        UserInfo userInfo = (UserInfo) o;

        if (mAddTime != null ? !mAddTime.equals(userInfo.mAddTime) : userInfo.mAddTime != null) return false;
        if (mApnstoken != null ? !mApnstoken.equals(userInfo.mApnstoken) : userInfo.mApnstoken != null) return false;
        if (mAvatar != null ? !mAvatar.equals(userInfo.mAvatar) : userInfo.mAvatar != null) return false;
        if (mBalance != null ? !mBalance.equals(userInfo.mBalance) : userInfo.mBalance != null) return false;
        if (mBirthday != null ? !mBirthday.equals(userInfo.mBirthday) : userInfo.mBirthday != null) return false;
        if (mGivenBalance != null ? !mGivenBalance.equals(userInfo.mGivenBalance) : userInfo.mGivenBalance != null)
            return false;
        if (mGender != null ? !mGender.equals(userInfo.mGender) : userInfo.mGender != null) return false;
        if (mIP != null ? !mIP.equals(userInfo.mIP) : userInfo.mIP != null) return false;
        if (mLastLogin != null ? !mLastLogin.equals(userInfo.mLastLogin) : userInfo.mLastLogin != null) return false;
        if (mMobileNumb != null ? !mMobileNumb.equals(userInfo.mMobileNumb) : userInfo.mMobileNumb != null)
            return false;
        if (mNickName != null ? !mNickName.equals(userInfo.mNickName) : userInfo.mNickName != null) return false;
        if (mIntegral != null ? !mIntegral.equals(userInfo.mIntegral) : userInfo.mIntegral != null) return false;
        if (mSNSId != null ? !mSNSId.equals(userInfo.mSNSId) : userInfo.mSNSId != null) return false;
        if (mSNSType != null ? !mSNSType.equals(userInfo.mSNSType) : userInfo.mSNSType != null) return false;
        if (mToken != null ? !mToken.equals(userInfo.mToken) : userInfo.mToken != null) return false;
        if (mUserId != null ? !mUserId.equals(userInfo.mUserId) : userInfo.mUserId != null) return false;
        if (mUserType != null ? !mUserType.equals(userInfo.mUserType) : userInfo.mUserType != null) return false;
        if (mReceivedBalance != null ? !mReceivedBalance.equals(userInfo.mReceivedBalance) : userInfo.mReceivedBalance != null)
            return false;

        return true;
    }

    /**
     * Returns true for the same reference. Otherwise it is true only when this id is non-null and
     * equals the other's id, so a user with a null id matches nothing but itself.
     */
    public boolean equalId(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserInfo)) return false;

        UserInfo userInfo = (UserInfo) o;

        return mUserId != null && mUserId.equals(userInfo.mUserId);
    }

    /**
     * Pairs with equalId: users with equal ids get equal values, and a null id gives 0.
     */
    public int hashCodeId() {
        return (mUserId != null ? mUserId.hashCode() : 0);
    }

    /**
     * Combines the same eighteen fields as equals, using the usual multiply-by-31 step, so objects
     * that are equal also hash equal.
     */
    @Override
    public int hashCode() {
        int result;
        result = (mUserId != null ? mUserId.hashCode() : 0);
        result = 31 * result + (mMobileNumb != null ? mMobileNumb.hashCode() : 0);
        result = 31 * result + (mGender != null ? mGender.hashCode() : 0);
        result = 31 * result + (mAvatar != null ? mAvatar.hashCode() : 0);
        result = 31 * result + (mNickName != null ? mNickName.hashCode() : 0);
        result = 31 * result + (mBirthday != null ? mBirthday.hashCode() : 0);
        result = 31 * result + (mSNSId != null ? mSNSId.hashCode() : 0);
        result = 31 * result + (mSNSType != null ? mSNSType.hashCode() : 0);
        result = 31 * result + (mBalance != null ? mBalance.hashCode() : 0);
        result = 31 * result + (mApnstoken != null ? mApnstoken.hashCode() : 0);
        result = 31 * result + (mAddTime != null ? mAddTime.hashCode() : 0);
        result = 31 * result + (mIP != null ? mIP.hashCode() : 0);
        result = 31 * result + (mLastLogin != null ? mLastLogin.hashCode() : 0);
        result = 31 * result + (mUserType != null ? mUserType.hashCode() : 0);
        result = 31 * result + (mReceivedBalance != null ? mReceivedBalance.hashCode() : 0);
        result = 31 * result + (mGivenBalance != null ? mGivenBalance.hashCode() : 0);
        result = 31 * result + (mIntegral != null ? mIntegral.hashCode() : 0);
        result = 31 * result + (mToken != null ? mToken.hashCode() : 0);
        return result;
    }

}
