/*
 * List response whose items are PrivateMessageInfo, with the list structure inherited from
 * BaseListData.
 */
package com.mellatec.maiqinqin.core.api.data;

public class LastMessageResult extends BaseListData<PrivateMessageInfo> {
}
