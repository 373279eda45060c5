/*
 * Response that carries one AliPayInfo object under info, beside the status fields inherited from
 * BaseData.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AliPayInfoResult extends BaseData {
    @SerializedName("info")
    private AliPayInfo mAliPayInfo;

    public AliPayInfo getAliPayInfo() {
        return mAliPayInfo;
    }

    /**
     * Both values stay the raw strings the server sent; nothing here parses or checks params.
     */
    public static class AliPayInfo implements Serializable {
        @SerializedName("out_trade_no")
        private String mOutTradeNo;

        @SerializedName("params")
        private String mParams;

        public String getParams() {
            return mParams;
        }

        public String getOutTradeNo() {
            return mOutTradeNo;
        }
    }
}
