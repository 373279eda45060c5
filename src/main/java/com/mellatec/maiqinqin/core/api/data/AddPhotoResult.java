/*
 * Holds the photo-upload response: BaseData supplies the status fields, and the info object is
 * read into a PhotoInfo.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

public class AddPhotoResult extends BaseData {
    @SerializedName("info")
    private PhotoInfo mPhotoInfo;

    public PhotoInfo getPhotoInfo() {
        return mPhotoInfo;
    }
}
