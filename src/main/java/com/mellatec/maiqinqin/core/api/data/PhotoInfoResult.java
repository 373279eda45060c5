package com.mellatec.maiqinqin.core.api.data;

/**
 * Photo data.
 */
public class PhotoInfoResult extends BaseListData<PhotoInfo>
{

}
