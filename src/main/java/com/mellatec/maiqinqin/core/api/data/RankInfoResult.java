/*
 * Binds a ranking list response to BaseListData with RankInfo as its element type.
 */
package com.mellatec.maiqinqin.core.api.data;

public class RankInfoResult extends BaseListData<RankInfo> {
    public RankInfoResult() {
    }
}
