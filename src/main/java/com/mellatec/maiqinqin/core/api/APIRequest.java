package com.mellatec.maiqinqin.core.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import http.HttpClient;

/**
 * One call to the backend: a base url, optional extra headers and the query params that are
 * appended to the url. Subclasses decide the HTTP method in request().
 */
public abstract class APIRequest {

	protected static final String CHARSET = "UTF-8";

	protected final String mUrl;
	protected final Map<String, String> mHeaders;
	/**
	 * Kept in the order they were added; adding a name again replaces its value.
	 */
	protected final Map<String, String> mQueryParams = new LinkedHashMap<String, String>();

	/**
	 * @param headers extra request headers, or null for none
	 */
	public APIRequest(String url, Map<String, String> headers) {
		mUrl = url;
		mHeaders = headers;
	}

	/**
	 * Adds a query param; the value is sent as its string form, null as an empty string.
	 */
	public APIRequest addQueryParam(String name, Object value) {
		mQueryParams.put(name, null == value ? "" : String.valueOf(value));
		return this;
	}

	/**
	 * The base url with the query params appended.
	 */
	public String getUrl() {
		if (mQueryParams.isEmpty()) {
			return mUrl;
		}
		StringBuilder sb = new StringBuilder(mUrl);
		sb.append(mUrl.indexOf('?') < 0 ? '?' : '&');
		sb.append(encode(mQueryParams));
		return sb.toString();
	}

	/**
	 * Sends the request. Returns null when the connection fails.
	 */
	public abstract HttpClient.HttpResponse request();

	/**
	 * name=value pairs joined by '&', both url-encoded as UTF-8.
	 */
	protected static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(entry.getValue(), CHARSET));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
