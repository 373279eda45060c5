/*
 * Wraps the reply to recording a share, decoding the info key into ShareRecordInfo.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShareRecordResult extends BaseData {

    @SerializedName("info")
    private ShareRecordInfo mShareRecordInfo;

    public ShareRecordInfo getShareRecordInfo() {
        return mShareRecordInfo;
    }

    public static class ShareRecordInfo implements Serializable {
        /**
         * Whole-number amount from the addbalance key; it stays 0 when the key is absent, since
         * Java defaults int fields to zero.
         */
        @SerializedName("addbalance")
        private int mAddBalance;

        public int getAddBalance() {
            return mAddBalance;
        }
    }

}
