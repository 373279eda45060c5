/*
 * Exchange response that exposes only the received balance from its info object.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;

public class ExchangeGoodsResult extends BaseData {
    @SerializedName("info")
    private ExchangeInfo mExchangeInfo;

    /**
     * Returns 0 when info is missing; otherwise the nested string is parsed through
     * CountFormatter.parseInt.
     */
    public int getReceivedBalance() {
        return mExchangeInfo != null ? mExchangeInfo.getReceivedBalance() : 0;
    }

    public static class ExchangeInfo implements Serializable {
        @SerializedName("receive_balance")
        private String mReceivedBalance;

        public int getReceivedBalance() {
            return CountFormatter.parseInt(mReceivedBalance);
        }
    }
}
