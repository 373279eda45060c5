/*
 * Stand-in for the Alipay payment SDK (com.alipay.android.app.sdk), which no registry serves.
 * AliPay: billing, so the stand-in never takes money: pay(orderInfo) answers "not paid" (the result
 * string of a payment the user left, status 6001). Only a test may set another answer, through its own
 * call of setTestResult; getLastOrderInfo shows what the app sent.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

    private static final String RESULT_UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

    private static volatile String sTestResult;
    private static volatile String sLastOrderInfo;

    public AliPay(Activity activity, Handler handler) {
    }

    /** Pays the signed order; answers the result string (blocks in the real SDK, so the app calls it off the UI thread). */
    public String pay(String orderInfo) {
        sLastOrderInfo = orderInfo;
        String result = sTestResult;
        return result != null ? result : RESULT_UNPAID;
    }

    /** For tests only: the answer of the following pay calls (null: back to "not paid"). */
    public static void setTestResult(String result) {
        sTestResult = result;
    }

    /** The order info of the last pay call. */
    public static String getLastOrderInfo() {
        return sLastOrderInfo;
    }
}
