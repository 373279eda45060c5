package com.mellatec.maiqinqin.core.api;

import java.util.Map;

import http.HttpClient;

/**
 * A backend call sent as GET; all params travel in the url's query.
 */
public class APIGetRequest extends APIRequest {

	public APIGetRequest(String url, Map<String, String> headers) {
		super(url, headers);
	}

	@Override
	public APIGetRequest addQueryParam(String name, Object value) {
		super.addQueryParam(name, value);
		return this;
	}

	@Override
	public HttpClient.HttpResponse request() {
		return HttpClient.get(getUrl(), mHeaders);
	}
}
