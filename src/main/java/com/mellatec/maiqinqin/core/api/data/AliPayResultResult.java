/*
 * Payment-result response whose nested AliPayResult keeps the balance and the success flag as
 * strings and converts them to int only when they are read, through CountFormatter.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;

public class AliPayResultResult extends BaseData {
    @SerializedName("info")
    private AliPayResult mAliPayResult;

    public AliPayResult getAliPayResult() {
        return mAliPayResult;
    }

    public static class AliPayResult implements Serializable {
        @SerializedName("balance")
        private String mBalance;

        @SerializedName("issuccess")
        private String mIsSuccess;

        /**
         * True only when CountFormatter.parseInt of the issuccess string equals 1; any other
         * parsed value counts as failure.
         */
        public boolean getIsSuccess() {
            return (CountFormatter.parseInt(mIsSuccess) == 1);
        }
        public int getBalance() {
            return CountFormatter.parseInt(mBalance);
        }
    }
}
