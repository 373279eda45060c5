/*
 * Response whose info array is read into a list of ColorBarInfo through BaseListData.
 */
package com.mellatec.maiqinqin.core.api.data;

public class ColorBarInfoResult extends BaseListData<ColorBarInfo> {
}
