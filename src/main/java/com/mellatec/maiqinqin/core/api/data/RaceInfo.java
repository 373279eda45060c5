/*
 * Holds one race as Gson decodes it: title, detail, cover image, the sign-up and race time
 * windows, venue, room id and two status codes. The class offers only getters, so its fields are
 * set only during deserialization.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RaceInfo implements Serializable {
    /**
     * Apply statuses are compared with the issign value and race statuses with the ismatch value.
     * The two sets reuse the numbers 0 to 2, so a code only has meaning next to its own field.
     */
    public static final int APPLY_STATUS_READY = 0;      //报名未开始
    public static final int APPLY_STATUS_STARTED = 1;    //报名已开始
    public static final int APPLY_STATUS_FINISHED = 2; //报名已结束
    public static final int RACE_STATUS_READY = 0;//比赛未开始
    public static final int RACE_STATUS_STARED = 1;//比赛已开始
    public static final int RACE_STATUS_FINISHED = 2;//比赛已结束
    @SerializedName("id")
    private int mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("detail")
    private String mDetail;

    @SerializedName("img")
    private String mCover;

    /**
     * The four times are longs passed through without conversion. The sign_ keys bound the apply
     * window and the match_ keys bound the race window.
     */
    @SerializedName("sign_starttime")
    private long mApplyStart;

    @SerializedName("sign_endtime")
    private long mApplyEnd;

    @SerializedName("match_starttime")
    private long mRaceStart;

    @SerializedName("match_endtime")
    private long mRaceEnd;

    @SerializedName("ktvname")
    private String mKTVName;

    @SerializedName("address")
    private String mAddress;

    /**
     * No getter exposes this id; within this class it is read only by hasShower.
     */
    @SerializedName("showerid")
    private int mShowerId;

    @SerializedName("room_id")
    private int mRoomId;

    @SerializedName("add_time")
    private long mAddTime;

    @SerializedName("issign")
    private int mApplyStatus;

    @SerializedName("ismatch")
    private int mRaceStatus;

    public RaceInfo() {
    }

    public int getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDetail() {
        return mDetail;
    }

    public String getCover() {
        return mCover;
    }

    public long getApplyStart() {
        return mApplyStart;
    }

    public long getApplyEnd() {
        return mApplyEnd;
    }

    public long getRaceStart() {
        return mRaceStart;
    }

    public long getRaceEnd() {
        return mRaceEnd;
    }

    public int getRoomId() {
        return mRoomId;
    }

    public long getAddTime() {
        return mAddTime;
    }

    public String getKTVName() {
        return mKTVName;
    }

    public int getApplyStatus() {
        return mApplyStatus;
    }

    public int getRaceStatus() {
        return mRaceStatus;
    }

    /**
     * True only for a positive showerid. A missing key (which Gson leaves at 0), 0 itself and
     * negative values all give false.
     */
    public boolean hasShower() {
        return mShowerId > 0;
    }

    public String getAddress() {
        return mAddress;
    }
}
