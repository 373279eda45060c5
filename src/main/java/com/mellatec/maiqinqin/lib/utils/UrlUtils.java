package com.mellatec.maiqinqin.lib.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * URL helpers.
 */
public class UrlUtils {

    private UrlUtils() {
    }

    /**
     * Derives local file names from URLs and checks downloaded files by MD5.
     */
    public static class FileNameParser {

        private static final char[] HEX = "0123456789abcdef".toCharArray();

        /**
         * A file name for what the URL points at: the MD5 of the URL in lower-case hex, with no
         * extension, so the same URL always maps to the same cache file.
         *
         * @return the name, or null for a null or empty URL
         */
        public static String getFileName(String url) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            try {
                MessageDigest digest = newMd5();
                return toHex(digest.digest(url.getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * MD5 of everything left in the stream, in lower-case hex. The stream is read to its end
         * but not closed.
         */
        public static String getMd5(InputStream stream) throws IOException {
            MessageDigest digest = newMd5();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = stream.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            return toHex(digest.digest());
        }

        private static MessageDigest newMd5() {
            try {
                return MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        private static String toHex(byte[] bytes) {
            char[] chars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
                chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
            }
            return new String(chars);
        }
    }
}
