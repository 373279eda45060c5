/*
 * Wraps a random nickname reply: BaseData with an info object whose nickname key holds the
 * generated name.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RandomNickNameResult extends BaseData {
    @SerializedName("info")
    private RandomInfo mInfo;

    public RandomNickNameResult() {
    }

    public RandomInfo getInfo() {
        return mInfo;
    }

    /**
     * The setters on both classes let code build or replace the result without JSON. After
     * setInfo(null), getInfo returns null.
     */
    public void setInfo(RandomInfo info) {
        mInfo = info;
    }

    public static class RandomInfo implements Serializable {
        @SerializedName("nickname")
        private String mNickName;

        public RandomInfo() {
        }

        public String getNickName() {
            return mNickName;
        }

        public void setNickName(String nickName) {
            mNickName = nickName;
        }
    }
}
