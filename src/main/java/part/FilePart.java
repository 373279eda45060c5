package part;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * A file sent as one part of a multipart/form-data body: its name, a content type guessed from
 * the file name, and the file's bytes.
 */
public class FilePart {

	private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

	private final File mFile;

	public FilePart(File file) {
		mFile = file;
	}

	public String getFileName() {
		return mFile.getName();
	}

	public String getContentType() {
		String type = URLConnection.guessContentTypeFromName(mFile.getName());
		return null == type ? DEFAULT_CONTENT_TYPE : type;
	}

	public long getLength() {
		return mFile.length();
	}

	/**
	 * Copies the file's bytes to out. Throws when the file cannot be read.
	 */
	public void writeTo(OutputStream out) throws IOException {
		InputStream in = new FileInputStream(mFile);
		try {
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
		}
	}
}
