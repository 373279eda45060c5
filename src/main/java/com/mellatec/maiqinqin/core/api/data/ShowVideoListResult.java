/*
 * Fixes BaseListData's element type to ShowVideoData, so Gson can resolve it from the superclass.
 */
package com.mellatec.maiqinqin.core.api.data;

public class ShowVideoListResult extends BaseListData<ShowVideoData> {
}
