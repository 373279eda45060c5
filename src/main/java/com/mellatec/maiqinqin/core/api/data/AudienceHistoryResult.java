/*
 * Response holding a viewer history: info is an object whose viewerlist array is read into a list
 * of KTVAudienceInfo.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AudienceHistoryResult extends BaseData {
    @SerializedName("info")
    private AudienceHistoryInfo mAudienceHistoryInfo;

    public AudienceHistoryInfo getAudienceHistoryInfo() {
        return mAudienceHistoryInfo;
    }

    public static class AudienceHistoryInfo implements Serializable {
        @SerializedName("viewerlist")
        private List<KTVAudienceInfo> mKTVAudienceInfos = new ArrayList<KTVAudienceInfo>();

        public List<KTVAudienceInfo> getKTVAudienceInfos() {
            return mKTVAudienceInfos;
        }
    }
}
