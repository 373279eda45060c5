package com.mellatec.maiqinqin.core.api.data;

/**
 * 视频列表
 */
public class VideoInfoResult extends BaseListData<VideoInfo> {

}
