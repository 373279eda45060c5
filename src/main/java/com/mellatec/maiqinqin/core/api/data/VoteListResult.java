package com.mellatec.maiqinqin.core.api.data;

/**
 * 投票列表
 */
public class VoteListResult extends BaseListData<VoteInfo> {

}
