package http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plain HTTP over java.net.HttpURLConnection (which follows the JVM's proxy settings).
 * A call returns the response with its body still open, or null when the connection fails.
 */
public class HttpClient {

	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;

	/**
	 * A response whose body is read by the caller; release() frees the connection afterwards.
	 */
	public static class HttpResponse {
		private final HttpURLConnection mConnection;
		private final InputStream mBody;

		HttpResponse(HttpURLConnection connection, InputStream body) {
			mConnection = connection;
			mBody = body;
		}

		/**
		 * The response body; for an error status it is the error body (possibly empty).
		 */
		public InputStream getBody() {
			return mBody;
		}

		/**
		 * Closes the body and disconnects.
		 */
		public void release() {
			try {
				mBody.close();
			} catch (IOException e) {
				// already closed
			}
			mConnection.disconnect();
		}
	}

	public static HttpResponse get(String url, Map<String, String> headers) {
		return execute("GET", url, headers, null, null);
	}

	public static HttpResponse post(String url, Map<String, String> headers, String contentType, byte[] body) {
		return execute("POST", url, headers, contentType, body);
	}

	private static HttpResponse execute(String method, String url, Map<String, String> headers,
			String contentType, byte[] body) {
		HttpURLConnection connection = null;
		try {
			connection = openConnection(url);
			connection.setRequestMethod(method);
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setUseCaches(false);
			if (null != headers) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (null != body) {
				connection.setDoOutput(true);
				if (null != contentType) {
					connection.setRequestProperty("Content-Type", contentType);
				}
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			return new HttpResponse(connection, openBody(connection));
		} catch (IOException e) {
			e.printStackTrace();
			if (null != connection) {
				connection.disconnect();
			}
			return null;
		}
	}

	/**
	 * Opens a connection (through the JVM's proxy settings, if any). A url with an empty path
	 * ("http://host?a=1") is sent with the path "/", which means the same (RFC 3986 6.2.3).
	 */
	public static HttpURLConnection openConnection(String url) throws IOException {
		URL u = new URL(url);
		if (u.getPath().length() == 0) {
			u = new URL(u.getProtocol(), u.getHost(), u.getPort(),
					"/" + (null == u.getQuery() ? "" : "?" + u.getQuery()));
		}
		return (HttpURLConnection) u.openConnection();
	}

	/**
	 * The body stream: the normal one for 2xx/3xx, the error stream otherwise.
	 */
	static InputStream openBody(HttpURLConnection connection) throws IOException {
		int status = connection.getResponseCode();
		InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		return null == in ? new ByteArrayInputStream(new byte[0]) : in;
	}
}
