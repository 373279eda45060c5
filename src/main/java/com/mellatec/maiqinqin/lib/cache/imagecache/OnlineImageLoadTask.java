/*
 * Downloads the task's url to the task's path through ImageSourceChecker, then decodes the file
 * the same way the local task does, on the online worker thread. Because the path lies in the
 * cache folder, a later local load can find the file. The listener gets null when the download
 * reports failure, when the file is missing afterwards, or when both decode attempts throw.
 */
package com.mellatec.maiqinqin.lib.cache.imagecache;

import android.graphics.Bitmap;

import com.mellatec.maiqinqin.lib.utils.BitmapUtils;
import com.mellatec.maiqinqin.lib.utils.FileUtils;
import com.mellatec.maiqinqin.lib.utils.ImageSourceChecker;

public class OnlineImageLoadTask extends ImageLoadTask {

    public OnlineImageLoadTask(ImageLoadTaskInfo info, LoadListener listener) {
        super(info, listener);
    }

    @Override
    protected void execute(ImageLoadTaskInfo taskInfo, LoadListener callback) {

        String path = taskInfo.getPath();
        // Decoding is tried only after a true return from the download.
        if (ImageSourceChecker.download(taskInfo.getUrl(), path)) {
            Bitmap bitmap = null;
            if (FileUtils.fileExists(path)) {
                try {
                    bitmap = BitmapUtils.decodeSampledBitmap(path, taskInfo.getWidth(), taskInfo.getHeight());
                } catch (Throwable throwable) {
                    // On any Throwable, the retry uses half the width and height and stores them
                    // in taskInfo. Example: 400 x 300 becomes 200 x 150.
                    try {
                        // decode with a smaller size
                        taskInfo.setWidth(taskInfo.getWidth() / 2);
                        taskInfo.setHeight(taskInfo.getHeight() / 2);
                        bitmap = BitmapUtils.decodeSampledBitmap(path, taskInfo.getWidth(), taskInfo.getHeight());
                    } catch (Throwable error) {
                        error.printStackTrace();
                    }
                    throwable.printStackTrace();
                } finally {
                    // The finally block reports the result once, whether it is a bitmap or null.
                    callback.onLoaded(taskInfo, bitmap);
                }
            } else {
                callback.onLoaded(taskInfo, bitmap);
            }
        } else {
            callback.onLoaded(taskInfo, null);
        }
    }
}
