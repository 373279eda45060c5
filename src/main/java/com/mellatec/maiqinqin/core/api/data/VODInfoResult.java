/*
 * Wraps one show's details read from the "info" key of a response: its video and chat URLs, start
 * time, host name, id and image, viewer count, vote state and total, and a broadcast message with
 * its gap time. Numbers and flags arrive as strings and are parsed by CountFormatter when read,
 * and formatted back when set.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;
import com.mellatec.maiqinqin.lib.utils.CountFormatter;

import java.io.Serializable;

public class VODInfoResult extends BaseData {

    @SerializedName("info")
    private VODInfo mInfo;


    public VODInfo getInfo() {
        return mInfo;
    }

    public void setInfo(VODInfo info) {
        mInfo = info;
    }

    /**
     * Implements Serializable, so it can be stored through Java serialization even though the
     * outer wrapper does not.
     */
    public static class VODInfo implements Serializable {

        @SerializedName("videourl")
        private String mVideoUrl;

        @SerializedName("chaturl")
        private String mChatUrl;

        @SerializedName("showtime")
        private String mShowTime;

        @SerializedName("shownickname")
        private String mShowNickName;

        @SerializedName("showuserid")
        private String mShowId;

        @SerializedName("showimg")
        private String mShowImage;

        @SerializedName("num")
        private String mUserCount;

        @SerializedName("isvote")
        private String mHasVoted;

        @SerializedName("score")
        private String mVoteTotal;

        @SerializedName("msg")
        private String mBroadcastContent;

        /**
         * Unlike the other numbers, this one is declared as an int, so Gson fills it directly and
         * it stays 0 when absent.
         */
        @SerializedName("gaptime")
        private int mBroadCastDuration;

        /**
         * The time string is parsed to a long.
         */
        public long getShowTime() {
            return CountFormatter.parseLong(mShowTime);
        }

        /**
         * Only a value that parses to exactly 1 means voted. Any other value, such as "0" or "2",
         * gives false.
         */
        public boolean getHasVoted() {
            return CountFormatter.parseInt(mHasVoted) == 1;
        }

        public int getVoteTotal() {
            return CountFormatter.parseInt(mVoteTotal);
        }

        /**
         * Writes "1" or "0", which getHasVoted reads back as the same boolean.
         */
        public void setHasVoted(boolean hasVoted) {
            mHasVoted = hasVoted ? "1" : "0";
        }

        public void setVoteTotal(int voteTotal) {
            mVoteTotal = CountFormatter.formatInt(voteTotal);
        }

        public String getVideoUrl() {
            return mVideoUrl;
        }

        public String getChatUrl() {
            return mChatUrl;
        }

        public String getShowNickName() {
            return mShowNickName;
        }

        public String getShowId() {
            return mShowId;
        }

        /**
         * The "num" string is parsed to an int each time this is called.
         */
        public int getUserCount() {
            return CountFormatter.parseInt(mUserCount);
        }

        public String getShowImage() {
            return mShowImage;
        }

        public void setVideoUrl(String videoUrl) {
            mVideoUrl = videoUrl;
        }

        public void setChatUrl(String chatUrl) {
            mChatUrl = chatUrl;
        }

        public void setShowNickName(String showNickName) {
            mShowNickName = showNickName;
        }

        public void setShowId(String showId) {
            mShowId = showId;
        }

        public void setUserCount(int userCount) {
            mUserCount = CountFormatter.formatInt(userCount);
        }

        public void setShowImage(String showImage) {
            mShowImage = showImage;
        }

        public String getBroadcastContent() {
            return mBroadcastContent;
        }

        public int getBroadCastDuration() {
            return mBroadCastDuration;
        }
    }

}
