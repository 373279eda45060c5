/*
 * Wraps the reply to toggling a follow, decoding the info key into ToggleFollowInfo, whose
 * isfollow value is stored as a string.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;

public class ToggleFollowResult extends BaseData{

    @SerializedName("info")
    private ToggleFollowInfo mToggleFollowInfo;

    public ToggleFollowInfo getToggleFollowInfo() {
        return mToggleFollowInfo;
    }

    public void setToggleFollowInfo(ToggleFollowInfo toggleFollowInfo) {
        mToggleFollowInfo = toggleFollowInfo;
    }

    public static class ToggleFollowInfo implements Serializable {
        @SerializedName("isfollow")
        private String mFollowStatus;

        /**
         * The int follow status is converted from the stored text by CountFormatter.parseInt each
         * time it is read.
         */
        public int getFollowStatus() {
            return CountFormatter.parseInt(mFollowStatus);
        }

        /**
         * Stores the int back as text through CountFormatter.formatInt, so the field stays a
         * String in both directions and reads go through parseInt again.
         */
        public void setFollowStatus(int followStatus) {
            mFollowStatus = CountFormatter.formatInt(followStatus);
        }
    }
}
