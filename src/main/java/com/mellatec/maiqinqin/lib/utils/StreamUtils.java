/*
 * Collects all of a stream's bytes in memory before decoding them, so a multi-byte UTF-8 character
 * split across two reads still decodes whole.
 */
package com.mellatec.maiqinqin.lib.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    public static String readString(InputStream stream) throws IOException {
        // A null stream fails as an IOException, so callers handle it with their other read
        // errors.
        if (stream == null) {
            throw new IOException("stream is null");
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toString("UTF-8");
        } finally {
            // The stream is closed even when a read or the decoding throws.
            stream.close();
        }
    }
}
