/*
 * Wraps the reply to sending a private message, decoding the info key into a PrivateMessageInfo
 * that callers can also replace through the setter.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

public class SendMessageResult extends BaseData {

    @SerializedName("info")
    private PrivateMessageInfo mPrivateMessageInfo;

    public PrivateMessageInfo getPrivateMessageInfo() {
        return mPrivateMessageInfo;
    }

    public void setPrivateMessageInfo(PrivateMessageInfo privateMessageInfo) {
        this.mPrivateMessageInfo = privateMessageInfo;
    }

}
