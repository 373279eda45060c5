/*
 * List response whose items are LabelInfo, with the list structure inherited from BaseListData.
 */
package com.mellatec.maiqinqin.core.api.data;

public class LabelResult extends BaseListData<LabelInfo> {
}
