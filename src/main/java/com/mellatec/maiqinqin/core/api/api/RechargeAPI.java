/*
 * Builds payment page URLs rather than sending requests, and does not extend BaseAPI. Both payment
 * builders fill a map with the user id, the amount, the device id (under both mac and device_id)
 * and the app version name. The user's token is added only when UserSession reports a login.
 * UrlBuilder then appends the map to a fixed base address. The remaining methods return fixed
 * success and failure addresses.
 */
package com.mellatec.maiqinqin.core.api.api;

import com.mellatec.maiqinqin.lib.utils.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

import app.common.DeviceInfo;

import app.input.UserSession;

public class RechargeAPI {
	private static final String PARAM_USERID = "userid";
	private static final String PARAM_MONEY = "money";
	public static final String PARAM_DEVICE_ID = "device_id";
	public static final String PARAM_MAC = "mac";
	public static final String PARAM_APP_VERSION = "version";
	public static final String PARAM_MQQ_TOKEN = "MQQ_token";
	public static final String PARAM_MQQ_VERSION = "MQQ_version";
	public static final String PARAM_CHANNEL = "source";
	
	/**
	 * money is stored as a Float object, so its text in the URL is whatever UrlBuilder makes of
	 * it. HashMap keeps no fixed order, so the order of parameters is not fixed either.
	 */
	public static String ePayUrl(String userId, float money) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(PARAM_USERID, userId);
		params.put(PARAM_MONEY, money);
		params.put(PARAM_MAC, DeviceInfo.deviceId);
		params.put(PARAM_DEVICE_ID, DeviceInfo.deviceId);
		params.put(PARAM_MQQ_VERSION, DeviceInfo.versionName);
		// A logged-out user gets a URL without MQQ_token; getUserInfo is called only after
		// isLoggedIn returns true.
		if (UserSession.getInstance().isLoggedIn()) {
			params.put(PARAM_MQQ_TOKEN, UserSession.getInstance().getUserInfo().getToken());
		}
		return UrlBuilder.buildUrl("http://api.example/pay.php", params);
	}

	public static String ePaySuccessUrl() {
		return "http://successpay.example/";
	}

	/**
	 * Same parameters as ePayUrl. The base address here already contains an action query value,
	 * and UrlBuilder adds the map's entries to it.
	 */
	public static String aliWapPayUrl(String userId, float money) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(PARAM_USERID, userId);
		params.put(PARAM_MONEY, money);
		params.put(PARAM_MAC, DeviceInfo.deviceId);
		params.put(PARAM_DEVICE_ID, DeviceInfo.deviceId);
		params.put(PARAM_MQQ_VERSION, DeviceInfo.versionName);
		if (UserSession.getInstance().isLoggedIn()) {
			params.put(PARAM_MQQ_TOKEN, UserSession.getInstance().getUserInfo().getToken());
		}
		return UrlBuilder.buildUrl("http://api.example?action=wapalipay", params);
	}

	public static String aliWapPaySuccessUrl() {
		return "http://successpay.example";
	}
	
	public static String aliWapPayFailUrl() {
		return "http://api.example/wapfail.php";
	}
}
