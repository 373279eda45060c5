/*
 * Maps sharing targets of the social sharing library to integer share types, and reports a share
 * to the server. getShareType finds a SHARE_MEDIA's position in SHARE_MEDIAS and returns that
 * index. This works because each SHARE_TYPE constant equals the index of its medium in the array.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.ShareRecordResult;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAPI extends BaseAPI {
	public static final int SHARE_TYPE_TEN_WEIBO = 1;
	public static final int SHARE_TYPE_SINA_WEIBO = 2;
	public static final int SHARE_TYPE_INVALID = -1;
	public static final int SHARE_TYPE_QQ_ZONE = 3;
	public static final int SHARE_TYPE_WEIXIN = 4;
	public static final int SHARE_TYPE_QQ = 5;
	public static final int SHARE_TYPE_WEIXIN_CIRCLE = 0;
	
	/**
	 * The order is the contract. WEIXIN_CIRCLE at index 0 matches SHARE_TYPE_WEIXIN_CIRCLE = 0 and
	 * TENCENT at 1 matches SHARE_TYPE_TEN_WEIBO, through QQ at 5. Reordering or inserting entries
	 * changes the returned types.
	 */
	public static final SHARE_MEDIA[] SHARE_MEDIAS = new SHARE_MEDIA[] {
		SHARE_MEDIA.WEIXIN_CIRCLE, 
		SHARE_MEDIA.TENCENT,
		SHARE_MEDIA.SINA,
		SHARE_MEDIA.QZONE,
		SHARE_MEDIA.WEIXIN, 
		SHARE_MEDIA.QQ,
		
	};
	
	private static final String ACTION_SHARERECORD = "sharerecord";
	private static final String PARAM_SHARETYPE = "sharetype";

	/**
	 * shareType is sent as an int under "sharetype", normally a value returned by getShareType.
	 */
	public static void getShareRecord(int shareType, APIRequestListener<ShareRecordResult> listener) {
		APIGetRequest request = new APIGetRequest("http://api.example", null);
		request.addQueryParam("action", ACTION_SHARERECORD);
		request.addQueryParam(PARAM_SHARETYPE, shareType);
		execute(request, ShareRecordResult.class, listener);
	}
	
	/**
	 * Compares by identity. A medium not in the array, or null, falls through and returns
	 * SHARE_TYPE_INVALID (-1). Example: SHARE_MEDIA.SINA is found at i = 2, giving
	 * SHARE_TYPE_SINA_WEIBO.
	 */
	public static int getShareType(SHARE_MEDIA shareMedia) {
		int shareType = SHARE_TYPE_INVALID;
		for (int i = 0; i < SHARE_MEDIAS.length; i ++) {
			if (SHARE_MEDIAS[i] == shareMedia) {
				shareType = i;
				break;
			}
		}
		return shareType;
	}
}
