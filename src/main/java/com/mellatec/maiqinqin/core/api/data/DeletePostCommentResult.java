/*
 * Response to a comment deletion whose info object carries one int, comment_count, returned by
 * getTotalCount.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeletePostCommentResult extends BaseData {
    @SerializedName("info")
    private DeletePostCommentInfo mDeletePostCommentInfo;

    public DeletePostCommentInfo getDeletePostCommentInfo() {
        return mDeletePostCommentInfo;
    }

    public static class DeletePostCommentInfo implements Serializable {
        /**
         * Stays 0 when the key is absent, since Gson leaves the int at its default.
         */
        @SerializedName("comment_count")
        private int mTotalCount;

        public int getTotalCount() {
            return mTotalCount;
        }
    }
}
