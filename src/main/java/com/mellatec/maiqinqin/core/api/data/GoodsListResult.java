/*
 * List response whose items are GoodsInfo, with the list structure inherited from BaseListData.
 */
package com.mellatec.maiqinqin.core.api.data;

public class GoodsListResult extends BaseListData<GoodsInfo> {
}
