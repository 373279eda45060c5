/*
 * Runs the requests for all the API classes. execute stamps each request with the device id,
 * version and session token, and submits it to a shared thread pool. There it reads the body and
 * parses the JSON into the caller's result type, then posts the outcome to the listener on the
 * main thread. A reply counts as a success only when it parses and its code is 200. Network and
 * parse errors become a failure, carrying a new result instance that holds a message. A reply
 * flagged as logged in elsewhere also ends the local session before the failure callback runs.
 */
package com.mellatec.maiqinqin.core.api.api;

import concurrent.ThreadPool;

import android.os.Handler;
import android.os.Looper;

import http.HttpClient;

import com.mellatec.maiqinqin.core.api.APIRequest;
import com.mellatec.maiqinqin.core.api.data.BaseData;
import com.mellatec.maiqinqin.lib.utils.StreamUtils;
import com.mellatec.maiqinqin.lib.utils.JsonParser;
import com.mellatec.maiqinqin.lib.utils.LogUtils;

import app.common.DeviceInfo;

import app.input.UserSession;

public class BaseAPI {

	/**
	 * Both callbacks run on the main looper; the data passed to onAPIRequestFail is null if the
	 * result type cannot be built with its no-arg constructor.
	 */
	public static interface APIRequestListener<Data> {
		public void onAPIRequestSuccess(Data data);

		public void onAPIRequestFail(Data data, String message);
	}

	/**
	 * FriendAPI reads this flag to choose canned lists over network calls; while it is false, real
	 * requests are sent.
	 */
	public static final boolean IS_MOCK_DATA = false;

	public static final String PARAM_ACTION = "action";

	public static final String PARAM_MAC = "mac";
	public static final String PARAM_DEVICE_ID = "device_id";
	public static final String PARAM_MQQ_VERSION = "MQQ_version";
	public static final String PARAM_MQQ_TOKEN = "MQQ_token";

	public static final String PARAM_OFFSET_ID = "offsetid";

	public static final String PARAM_CHANNEL = "source";
	public static final String PARAM_APP_VERSION = "version";

	/**
	 * A single pool shared by every API class, so requests never run on the caller's thread.
	 */
	protected static ThreadPool mAPIRequestPool = new ThreadPool(
			"api_request_pool");
	/**
	 * Bound to the main looper, so callbacks reach the UI thread whichever thread called execute.
	 */
	protected static Handler mMainHandler = new Handler(Looper
			.getMainLooper());

	protected static <D extends BaseData> void execute(
			final APIRequest apiRequest, final Class<D> resultDataType,
			final APIRequestListener<D> listener) {
		// The device id is sent twice, under mac and under device_id.
		apiRequest.addQueryParam(PARAM_MAC, DeviceInfo.deviceId).addQueryParam(
				PARAM_DEVICE_ID, DeviceInfo.deviceId).addQueryParam(
				PARAM_MQQ_VERSION, DeviceInfo.versionName);
		// The session is read when execute runs, so the token reflects the login state at submit
		// time, not at the time the request was built.
		if (UserSession.getInstance().isLoggedIn()) {
			apiRequest.addQueryParam(PARAM_MQQ_TOKEN, UserSession.getInstance()
					.getUserInfo().getToken());
		} else
			apiRequest.addQueryParam(PARAM_MQQ_TOKEN, "0");
		mAPIRequestPool.submit(new Runnable() {

			@Override
			public void run() {
				// request() blocks the pool thread; a null response is reported as a network
				// failure.
				HttpClient.HttpResponse response = apiRequest.request();
				if (null == response) {
					postFailure(listener, resultDataType, "连接网络失败");
				} else {
					try {
						// Reading and parsing happen on the pool thread; only the listener
						// callback is posted to the main thread.
						String s = StreamUtils.readString(response.getBody());
						LogUtils.d("API", s);
						final D data = JsonParser.fromJson(s, resultDataType);
						mMainHandler.post(new Runnable() {

							@Override
							public void run() {
								if (null != listener) {
									// For example, a body that parses with code 200 reaches
									// onAPIRequestSuccess, while code 500 or a null parse takes
									// the failure path.
									if (null != data
											&& 200 == data.getCode()) {
										listener.onAPIRequestSuccess(data);
									} else {
										// Logs out before the failure callback, so the listener
										// already sees the session ended.
										if(null != data && data.isLoginAtSomewhereElse()){
											UserSession.getInstance().logout();
										}
										D data1 = data;
										// If parsing yielded null, a new instance is built so the
										// listener still gets an object holding the message; if
										// that throws, null is passed.
										if (null == data1) {
											try {
												data1 = resultDataType
														.newInstance();
												data1.setMessage("请求数据失败");
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
										listener.onAPIRequestFail(data1, "请求数据失败");
									}
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						postFailure(listener, resultDataType, "请求数据失败");
					} finally {
						try {
							response.getBody().close();
							response.release();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	/**
	 * Posts a failure to the listener, if any, with a new result object that carries message.
	 */
	private static <D extends BaseData> void postFailure(final APIRequestListener<D> listener,
			final Class<D> resultDataType, final String message) {
		// With no listener, nothing is posted; otherwise the failure result is built on the main
		// thread inside the posted task.
		if (null != listener) {
			mMainHandler.post(new Runnable() {

				@Override
				public void run() {
					D data = null;
					try {
						data = resultDataType.newInstance();
						data.setMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
					listener.onAPIRequestFail(data, message);
				}
			});
		}
	}
}
