/*
 * Fetches startup information once and keeps it in a static field, so later calls answer from
 * memory without a request. The first successful reply with a non-null StartupInfo is cached, and
 * its color version is written to SharedPrefs under "color_version". Every path then calls the
 * callback with whatever is cached, which is null if no request has succeeded yet.
 */
package com.mellatec.maiqinqin.core.api.api;

import prefs.SharedPrefs;

import com.mellatec.maiqinqin.core.api.APIGetRequest;
import com.mellatec.maiqinqin.core.api.data.StartupResult;
import com.mellatec.maiqinqin.core.api.data.StartupResult.StartupInfo;

public class StartupAPI extends BaseAPI {
	private static final String VALUE_ACTION_STARTUP = "startup";

	public interface RequestCallback<D> {
		void onRequestFinished(D d);
	}

	/**
	 * Null until a successful reply supplies StartupInfo. Calls made while it is still null each
	 * send their own request.
	 */
	private static StartupInfo mStartupInfo;

	public static void startup(final RequestCallback<StartupInfo> callback) {
		if (mStartupInfo == null) {
			APIGetRequest request = new APIGetRequest("http://api.example", null);
			request.addQueryParam("action", VALUE_ACTION_STARTUP);
			execute(request, StartupResult.class,
					new APIRequestListener<StartupResult>() {

						@Override
						public void onAPIRequestSuccess(StartupResult r) {
							StartupInfo startupInfo = r.getStartupInfo();
							// A success whose StartupInfo is null leaves the cache and prefs
							// unchanged, and the callback still runs.
							if (startupInfo != null) {
								mStartupInfo = startupInfo;
								SharedPrefs.put("color_version",
										mStartupInfo.getColorVersion());
							}

							if (callback != null) {
								callback.onRequestFinished(mStartupInfo);
							}
						}

						// A failure caches nothing, so the next startup call tries again. The
						// callback receives the current cache, normally null.
						@Override
						public void onAPIRequestFail(StartupResult r,
								String errorMessage) {
							if (callback != null) {
								callback.onRequestFinished(mStartupInfo);
							}
						}

					});
		} else {
			if (callback != null) {
				callback.onRequestFinished(mStartupInfo);
			}
		}
	}
}
