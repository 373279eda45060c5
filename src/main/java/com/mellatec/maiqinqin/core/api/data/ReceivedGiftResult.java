/*
 * Wraps the record of a received gift: BaseData with an info object naming sender, receiver, gift,
 * room, quantity and total, all stored as strings.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReceivedGiftResult extends BaseData {
    @SerializedName("info")
    private Info mInfo;

    public ReceivedGiftResult() {
    }

    public Info getInfo() {
        return mInfo;
    }

    public void setInfo(Info info) {
        mInfo = info;
    }

    /**
     * Has no getters or setters, so its private fields are filled by Gson through reflection from
     * the keys below. The ts key is bound to the field time, which lacks the m prefix.
     */
    public static class Info implements Serializable {

        @SerializedName("id")
        private String mId;

        @SerializedName("ts")
        private String time;

        @SerializedName("fromuserid")
        private String mFromUserId;

        @SerializedName("touserid")
        private String mToUserId;

        @SerializedName("giftid")
        private String mGiftId;

        @SerializedName("roomnumber")
        private String mRoomNumber;

        @SerializedName("giftnum")
        private String mGiftNum;

        @SerializedName("totalprice")
        private String mTotal;

        public Info() {
        }
    }
}
