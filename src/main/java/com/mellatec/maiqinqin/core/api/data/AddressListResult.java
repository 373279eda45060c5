/*
 * Response whose info array is read into a list of AddressInfo through BaseListData.
 */
package com.mellatec.maiqinqin.core.api.data;

public class AddressListResult extends BaseListData<AddressInfo> {
}
