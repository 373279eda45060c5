/*
 * List response whose items are KTVInfo venues, with the list structure inherited from
 * BaseListData.
 */
package com.mellatec.maiqinqin.core.api.data;

public class KTVInfoResult extends BaseListData<KTVInfo> {
}
