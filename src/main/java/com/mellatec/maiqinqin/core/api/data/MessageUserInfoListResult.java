package com.mellatec.maiqinqin.core.api.data;

/**
 * Message user list data.
 */
public class MessageUserInfoListResult extends BaseListData<FriendInfo>
{

}
