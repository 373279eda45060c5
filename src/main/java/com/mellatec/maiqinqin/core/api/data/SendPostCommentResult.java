/*
 * Wraps the reply to posting a comment: the info key decodes into SendPostCommentInfo, holding the
 * new comment's id and a total count.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SendPostCommentResult extends BaseData{

    @SerializedName("info")
    private SendPostCommentInfo mSendPostCommentInfo;

    public SendPostCommentInfo getSendPostCommentInfo() {
        return mSendPostCommentInfo;
    }

    public static class SendPostCommentInfo implements Serializable {
        @SerializedName("id")
        private int mId;

        /**
         * Taken from comment_count, so it is the count the response reports rather than one
         * computed here.
         */
        @SerializedName("comment_count")
        private int mTotalCount;

        public int getId() {
            return mId;
        }

        public int getTotalCount() {
            return mTotalCount;
        }
    }
}
