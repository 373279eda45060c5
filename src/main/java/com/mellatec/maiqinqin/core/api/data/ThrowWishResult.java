/*
 * Wraps the reply to a throw-wish request, decoding the info key into ThrowWishInfo, whose balance
 * arrives as text.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;

public class ThrowWishResult extends BaseData{

    @SerializedName("info")
    private ThrowWishInfo mThrowWishInfo;

    public ThrowWishInfo getThrowWishInfo() {
        return mThrowWishInfo;
    }

    public void setThrowWishInfo(ThrowWishInfo throwWishInfo) {
        mThrowWishInfo = throwWishInfo;
    }

    public static class ThrowWishInfo implements Serializable {
        @SerializedName("balance")
        private String mBalance;

        /**
         * Parses the stored string through CountFormatter.parseInt on every call rather than
         * caching the result, so the latest text set always drives the value.
         */
        public int getBalance() {
            return CountFormatter.parseInt(mBalance);
        }

        public void setBalance(String balance) {
            mBalance = balance;
        }
    }
}
