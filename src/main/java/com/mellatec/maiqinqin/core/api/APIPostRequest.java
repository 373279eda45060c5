package com.mellatec.maiqinqin.core.api;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import http.HttpClient;

/**
 * A backend call sent as POST: query params stay in the url, post params go in the body as
 * application/x-www-form-urlencoded.
 */
public class APIPostRequest extends APIRequest {

	private static final String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=" + CHARSET;

	private final Map<String, String> mPostParams = new LinkedHashMap<String, String>();

	public APIPostRequest(String url, Map<String, String> headers) {
		super(url, headers);
	}

	/**
	 * Adds a body param; the value is sent as its string form, null as an empty string.
	 */
	public APIPostRequest addPostParam(String name, Object value) {
		mPostParams.put(name, null == value ? "" : String.valueOf(value));
		return this;
	}

	@Override
	public HttpClient.HttpResponse request() {
		byte[] body;
		try {
			body = encode(mPostParams).getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return HttpClient.post(getUrl(), mHeaders, CONTENT_TYPE, body);
	}
}
