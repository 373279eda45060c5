/*
 * A list response whose items are OrderSongInfo. It adds nothing to BaseListData.
 */
package com.mellatec.maiqinqin.core.api.data;

public class VODResult extends BaseListData<OrderSongInfo> {
}
