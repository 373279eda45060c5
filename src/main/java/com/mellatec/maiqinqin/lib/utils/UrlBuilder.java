package com.mellatec.maiqinqin.lib.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds GET URLs from a base URL and query parameters.
 */
public class UrlBuilder {

    private UrlBuilder() {
    }

    /**
     * Appends the parameters, UTF-8 URL-encoded, to the base URL: with "?" or, when the base
     * already has a query, with "&". Parameters whose value is null are left out.
     * E.g. ("http://a.example?action=x", {money=5}) gives "http://a.example?action=x&money=5".
     */
    public static String buildUrl(String baseUrl, Map<String, Object> params) {
        StringBuilder builder = new StringBuilder(baseUrl);
        if (params == null || params.isEmpty()) {
            return builder.toString();
        }
        boolean hasQuery = baseUrl.indexOf('?') >= 0;
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (!hasQuery) {
                builder.append('?');
                hasQuery = true;
            } else if (builder.charAt(builder.length() - 1) != '?' && builder.charAt(builder.length() - 1) != '&') {
                builder.append('&');
            }
            builder.append(encode(entry.getKey())).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return builder.toString();
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
