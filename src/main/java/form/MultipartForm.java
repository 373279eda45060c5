/*
 * Builds a multipart/form-data body from named file parts kept in two parallel lists in add order.
 * getContentLength sums the same header bytes, file lengths, trailing CRLFs and closing line that
 * writeTo emits, so the exact size can be announced before streaming.
 */
package form;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import part.FilePart;

/**
 * A multipart/form-data body (RFC 7578) made of named file parts, written straight to an
 * output stream so a file is never held in memory.
 */
public class MultipartForm {

	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static final String CRLF = "\r\n";

	/**
	 * A random boundary: a fixed prefix plus a UUID's 32 hex digits.
	 */
	private final String mBoundary = "----form" + UUID.randomUUID().toString().replace("-", "");
	private final List<String> mNames = new ArrayList<String>();
	private final List<FilePart> mParts = new ArrayList<FilePart>();

	public void addPart(String name, FilePart part) {
		mNames.add(name);
		mParts.add(part);
	}

	public String getContentType() {
		return "multipart/form-data; boundary=" + mBoundary;
	}

	/**
	 * Exact size in bytes of what writeTo writes.
	 */
	public long getContentLength() {
		long length = 0;
		for (int i = 0; i < mParts.size(); i++) {
			// Header length is counted in UTF-8 bytes, so non-ASCII names count their full width;
			// CRLF is ASCII, so its char count equals its byte count.
			length += partHeader(mNames.get(i), mParts.get(i)).length + mParts.get(i).getLength()
					+ CRLF.length();
		}
		return length + closing().length;
	}

	public void writeTo(OutputStream out) throws IOException {
		for (int i = 0; i < mParts.size(); i++) {
			out.write(partHeader(mNames.get(i), mParts.get(i)));
			mParts.get(i).writeTo(out);
			out.write(CRLF.getBytes(UTF_8));
		}
		out.write(closing());
	}

	private byte[] partHeader(String name, FilePart part) {
		StringBuilder sb = new StringBuilder();
		sb.append("--").append(mBoundary).append(CRLF);
		sb.append("Content-Disposition: form-data; name=\"").append(quote(name))
				.append("\"; filename=\"").append(quote(part.getFileName())).append('"').append(CRLF);
		sb.append("Content-Type: ").append(part.getContentType()).append(CRLF);
		sb.append(CRLF);
		return sb.toString().getBytes(UTF_8);
	}

	private byte[] closing() {
		return ("--" + mBoundary + "--" + CRLF).getBytes(UTF_8);
	}

	/**
	 * Escapes backslash and quote and drops CR and LF so a name cannot end the quoted value or the
	 * header line: a"b becomes a\"b.
	 */
	private static String quote(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "").replace("\n", "");
	}
}
