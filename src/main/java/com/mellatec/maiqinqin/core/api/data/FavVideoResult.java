/*
 * Response whose info array is read into a list of FavVideoInfo through BaseListData.
 */
package com.mellatec.maiqinqin.core.api.data;

public class FavVideoResult extends BaseListData<FavVideoInfo> {
}
