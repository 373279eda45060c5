package com.mellatec.maiqinqin.lib.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a remote image (or other media file) into a local file, so that a file at the path
 * means a complete download: the data goes to a temporary file that is renamed only when the
 * whole body has arrived.
 */
public class ImageSourceChecker {

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    private ImageSourceChecker() {
    }

    /**
     * Downloads url into the file at path, replacing it. Runs on the calling thread.
     *
     * @return true when the file at path now holds the complete, non-empty body
     */
    public static boolean download(String url, String path) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            return false;
        }
        File target = new File(path);
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(path + ".tmp");
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        boolean complete = false;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            long expected = connection.getContentLength();
            input = connection.getInputStream();
            output = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long total = 0;
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
                total += count;
            }
            output.close();
            output = null;
            complete = total > 0 && (expected < 0 || total == expected);
            if (complete) {
                target.delete();
                complete = temp.renameTo(target);
            }
            return complete;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (RuntimeException e) {
            // malformed URLs and the like
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(input);
            closeQuietly(output);
            if (connection != null) {
                connection.disconnect();
            }
            if (!complete) {
                temp.delete();
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }
}
