/*
 * Wraps the startup response: the info key decodes into StartupInfo, which holds a list of start
 * image strings, a chat url, a video url with its preview image, and an integer color version.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StartupResult extends BaseData {

    @SerializedName("info")
    private StartupInfo mInfo;

    /**
     * The getter and setter names differ (getStartupInfo versus setInfo), though both use the same
     * mInfo field.
     */
    public StartupInfo getStartupInfo() {
        return mInfo;
    }

    public void setInfo(StartupInfo info) {
        mInfo = info;
    }

    public static class StartupInfo implements Serializable{

        /**
         * Initialized empty, so an absent start_imgs key leaves an empty list; setImgs replaces
         * the list reference outright, so a null passed there is what getImgs then returns.
         */
        @SerializedName("start_imgs")
        private ArrayList<String> mImgs = new ArrayList<String>();

        @SerializedName("singlechat_url")
        private String mChatUrl;

        @SerializedName("mv_url")
        private String mMVUrl;

        @SerializedName("mv_startimg")
        private String mMVPreview;

        @SerializedName("color_version")
        private int mColorVersion;

        public String getChatUrl() {
            return mChatUrl;
        }

        public void setChatUrl(String chatUrl) {
            mChatUrl = chatUrl;
        }

        public ArrayList<String> getImgs() {
            return mImgs;
        }

        public void setImgs(ArrayList<String> imgs) {
            mImgs = imgs;
        }

        public String getMVUrl() {
            return mMVUrl;
        }

        public String getMVPreview() {
            return mMVPreview;
        }

        public void setMVUrl(String mvUrl) {
            mMVUrl = mvUrl;
        }

        public void setMVPreview(String mvPreview) {
            mMVPreview = mvPreview;
        }

        public int getColorVersion() {
            return mColorVersion;
        }
    }

}
