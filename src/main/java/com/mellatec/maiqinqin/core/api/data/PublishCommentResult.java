/*
 * Wraps the reply to publishing a comment: BaseData plus an info object holding an id and a
 * comment count.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PublishCommentResult extends BaseData{
    @SerializedName("info")
    private PublishCommentInfo mPublishCommentInfo;
    /**
     * getPublishCommentInfo returns null when the info key is absent.
     */
    public PublishCommentResult() {
    }

    public PublishCommentInfo getPublishCommentInfo() {
        return mPublishCommentInfo;
    }
    public static class PublishCommentInfo implements Serializable {
        @SerializedName("id")
        private int mId;
        /**
         * The comment_count key is bound to mTotalCount, which getTotalCount returns. Both ints
         * stay 0 when info omits them.
         */
        @SerializedName("comment_count")
        private int mTotalCount;
        public PublishCommentInfo() {
        }
        public int getId() {
            return mId;
        }
        public int getTotalCount() {
            return mTotalCount;
        }
    }
}
