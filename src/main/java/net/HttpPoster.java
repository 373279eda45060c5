package net;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

import form.MultipartForm;
import http.HttpClient;

/**
 * Posts a multipart/form-data form (file uploads) with java.net.HttpURLConnection, streaming the
 * parts. Returns null when the connection or the upload fails.
 */
public class HttpPoster {

	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 60 * 1000;

	/**
	 * The server's answer; the caller reads and closes its stream.
	 */
	public static class Result {
		private final InputStream mStream;

		Result(InputStream stream) {
			mStream = stream;
		}

		/**
		 * The response body; for an error status it is the error body (possibly empty).
		 */
		public InputStream getStream() {
			return mStream;
		}
	}

	/**
	 * @param headers extra request headers, or null for none
	 */
	public static Result post(String url, Map<String, String> headers, MultipartForm form) {
		HttpURLConnection connection = null;
		try {
			connection = HttpClient.openConnection(url);
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setUseCaches(false);
			connection.setDoOutput(true);
			if (null != headers) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			connection.setRequestProperty("Content-Type", form.getContentType());
			connection.setFixedLengthStreamingMode(form.getContentLength());
			OutputStream out = connection.getOutputStream();
			try {
				form.writeTo(out);
			} finally {
				out.close();
			}
			int status = connection.getResponseCode();
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (null == in) {
				in = new ByteArrayInputStream(new byte[0]);
			}
			return new Result(in);
		} catch (IOException e) {
			e.printStackTrace();
			if (null != connection) {
				connection.disconnect();
			}
			return null;
		}
	}
}
