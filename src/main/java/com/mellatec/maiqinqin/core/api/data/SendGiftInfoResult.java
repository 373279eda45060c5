/*
 * Wraps the reply to sending a gift, with the info key decoded into SendGiftInfo holding two
 * whole-number balances; every field also has a setter, so code can build or adjust an instance
 * without JSON.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SendGiftInfoResult extends BaseData{

    @SerializedName("info")
    private SendGiftInfo mInfo;

    public SendGiftInfo getInfo() {
        return mInfo;
    }

    public void setInfo(SendGiftInfo info) {
        mInfo = info;
    }

    public static class SendGiftInfo implements Serializable {
        @SerializedName("balance")
        private int mBalance;

        /**
         * Read from the tocredit key; the field name differs from the key, so only the annotation
         * ties them together, and the field stays 0 when the key is absent.
         */
        @SerializedName("tocredit")
        private int mToReceivedBalance;

        public int getBalance() {
            return mBalance;
        }

        public void setBalance(int balance) {
            mBalance = balance;
        }

        public int getToReceivedBalance() {
            return mToReceivedBalance;
        }

        public void setToReceivedBalance(int toReceivedBalance) {
            mToReceivedBalance = toReceivedBalance;
        }
    }
}
