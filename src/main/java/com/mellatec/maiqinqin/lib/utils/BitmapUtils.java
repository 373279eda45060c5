package com.mellatec.maiqinqin.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding and sizing.
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Decodes an image file, sampled down by a power of two while it stays at least
     * reqWidth x reqHeight. A size of 0 or less decodes at full size.
     *
     * @return the bitmap, or null when the file is missing or not an image
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return decodeFile(path, options);
    }

    // Reads through a stream of our own rather than BitmapFactory.decodeFile, so the file is
    // opened and closed by plain java.io.
    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        InputStream stream = null;
        try {
            stream = new BufferedInputStream(new FileInputStream(path));
            return BitmapFactory.decodeStream(stream, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }

    private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * @return bytes the bitmap's pixels take, 0 for null
     */
    public static int getBitmapSize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
