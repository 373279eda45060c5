/*
 * Holds one private message between two users, decoded by Gson from the keys named in
 * @SerializedName. The timestamp and the read flag are kept as strings, as the JSON carries them.
 * They are converted through CountFormatter only in their getters and setters, so the raw fields
 * keep whatever text the server sent. The KEY_ constants repeat the JSON key strings for code that
 * refers to the same fields by name.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;

public class PrivateMessageInfo implements Serializable {
    public static final String KEY_ID = "id";
    public static final String KEY_FROM_ID = "fromid";
    public static final String KEY_FROM_NICKNAME = "fromnickname";
    public static final String KEY_FROM_AVATAR = "fromavatar";
    public static final String KEY_TO_ID = "toid";
    public static final String KEY_TO_NICKNAME = "tonickname";
    public static final String KEY_TO_AVATAR = "toavatar";
    public static final String KEY_MSG = "msg";
    public static final String KEY_TIMESTAMP = "ts";
    public static final String KEY_ISREADED = "isreaded";
    /**
     * The two numeric read states. isReaded compares the parsed flag with IS_READED, and
     * setIsReaded writes one of these two values back as text.
     */
    public static final int IS_UNREADED = 0;
    public static final int IS_READED = 1;

    @SerializedName("id")
    private String mMessageId;

    @SerializedName("toid")
    private String mToId;

    @SerializedName("tonickname")
    private String mToNickName;

    @SerializedName("toavatar")
    private String mToAvatar;

    @SerializedName("fromid")
    private String mFromId;

    @SerializedName("fromnickname")
    private String mFromNickName;

    @SerializedName("fromavatar")
    private String mFromAvatar;

    @SerializedName("msg")
    private String mMessage;

    @SerializedName("ts")
    private String mTimeStamp;

    @SerializedName("userkey")
    private String mUserKey;

    @SerializedName("isreaded")
    private String mIsReaded;

    public PrivateMessageInfo() {
    }

    public String getMessageId() {
        return mMessageId;
    }

    public String getToId() {
        return mToId;
    }

    public String getFromId() {
        return mFromId;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * Parses the stored text again on every call instead of caching it. A value set through
     * setTimeStamp comes back through formatLong and then parseLong.
     */
    public long getTimeStamp() {
        return CountFormatter.parseLong(mTimeStamp);
    }

    /**
     * Only a parsed value equal to IS_READED (1) counts as read. 0 and every other number give
     * false.
     */
    public boolean isReaded() {
        return CountFormatter.parseInt(mIsReaded) == IS_READED;
    }


    public String getUserKey() {
        return mUserKey;
    }

    public void setMessageId(String messageId) {
        mMessageId = messageId;
    }

    public void setToId(String toId) {
        mToId = toId;
    }

    public void setFromId(String fromId) {
        mFromId = fromId;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setTimeStamp(long timeStamp) {
        mTimeStamp = CountFormatter.formatLong(timeStamp);
    }

    public void setIsReaded(boolean isReaded) {
        mIsReaded = CountFormatter.formatInt(isReaded ? IS_READED : IS_UNREADED);
    }

    public void setUserKey(String userKey) {
        mUserKey = userKey;
    }

    public String getFromNickName() {
        return mFromNickName;
    }

    public String getFromAvatar() {
        return mFromAvatar;
    }

    public String getToNickName() {
        return mToNickName;
    }

    public String getToAvatar() {
        return mToAvatar;
    }

    public void setFromNickName(String fromNickName) {
        mFromNickName = fromNickName;
    }

    public void setFromAvatar(String fromAvatar) {
        mFromAvatar = fromAvatar;
    }

    public void setToNickName(String toNickName) {
        mToNickName = toNickName;
    }

    public void setToAvatar(String toAvatar) {
        mToAvatar = toAvatar;
    }
}
