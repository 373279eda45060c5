/*
 * Wraps an update check read from the "info" key: the latest version number, an update flag, a
 * list of download URLs and the change text.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VersionUpdateResult extends BaseData {

    @SerializedName("info")
    private VersionUpdateInfo mVersionUpdateInfo;

    /**
     * 0 and 1 are also the two values that setIsUpdate writes into the flag.
     */
    public final static int VERSION_STATE_NO_UPDATE = 0;

    public final static int VERSION_STATE_HAS_UPDATE = 1;

    public void setVersionUpdateInfo(VersionUpdateInfo versionUpdateInfo) {
        mVersionUpdateInfo = versionUpdateInfo;
    }

    public VersionUpdateInfo getVersionUpdateInfo() {
        return mVersionUpdateInfo;
    }

    public static class VersionUpdateInfo {

        @SerializedName("lastversion")
        private int mVersion;

        @SerializedName("isupdate")
        private int mIsUpdate;

        /**
         * Starts as an empty list, so a response without "url" still yields a list.
         */
        @SerializedName("url")
        private ArrayList<String> mUrlList = new ArrayList<String>();

        @SerializedName("updatecontent")
        private String mContent;

        public int getVersion() {
            return mVersion;
        }

        /**
         * Only exactly 1 counts as an available update.
         */
        public boolean getIsUpdate() {
            return mIsUpdate == 1;
        }

        public ArrayList<String> getUrlList() {
            return mUrlList;
        }

        public void setIsUpdate(boolean isUpdate) {
            mIsUpdate = isUpdate ? 1 : 0;
        }

        /**
         * Replaces the list reference rather than copying its items.
         */
        public void setUrlList(ArrayList<String> urlList) {
            mUrlList = urlList;
        }

        public String getContent() {
            return mContent;
        }

        public void setContent(String content) {
            mContent = content;
        }
    }

}
