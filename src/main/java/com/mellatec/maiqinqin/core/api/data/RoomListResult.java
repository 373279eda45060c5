/*
 * Wraps a room list response: the info key decodes into RoomListInfo, which carries the banners
 * and the rooms as two separate lists.
 */
package com.mellatec.maiqinqin.core.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoomListResult extends BaseData{

    @SerializedName("info")
    private RoomListInfo mRoomListInfo;

    public RoomListInfo getRoomListInfo() {
        return mRoomListInfo;
    }

    public static class RoomListInfo implements Serializable {
        /**
         * Both lists start empty, so an absent key gives an empty list, and the getters return the
         * lists themselves.
         */
        @SerializedName("banner")
        private List<BannerData> mBannerDatas = new ArrayList<BannerData>();

        @SerializedName("list")
        private List<RoomInfo> mRoomInfos = new ArrayList<RoomInfo>();

        public List<RoomInfo> getRoomInfos() {
            return mRoomInfos;
        }

        public List<BannerData> getBannerDatas() {
            return mBannerDatas;
        }
    }

}
