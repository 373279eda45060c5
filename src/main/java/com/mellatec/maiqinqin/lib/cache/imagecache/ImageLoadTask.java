/*
 * Base Runnable for one image load. It holds the task info, the listener and a numeric key made
 * from the cache key. run calls the subclass's execute on whatever thread runs it, which for tasks
 * from ImageLoadQueue is the matching HandlerThread.
 */
package com.mellatec.maiqinqin.lib.cache.imagecache;

import android.graphics.Bitmap;

public abstract class ImageLoadTask implements Runnable {
    private ImageLoadTaskInfo info;
    private long key;
    private LoadListener listener;

    public ImageLoadTask(ImageLoadTaskInfo info, LoadListener listener) {
        // The listener is required, and info must also be non-null because its getters are called
        // just below.
        if (listener == null) {
            throw new IllegalArgumentException("listener should not be null");
        }

        this.info = info;
        this.listener = listener;
        String key = ImageCache.createCacheKey(info.getUrl(), info.getFileName(), info.getWidth(), info.getHeight());
        // The key is the 32-bit String hash widened to long. Two different cache keys with the
        // same hash are treated as one task by the queue.
        this.key = key.hashCode();
    }

    @Override
    public void run() {
        execute(this.info, this.listener);
    }

    public long getKey() {
        return this.key;
    }

    /**
     * execute this task
     *
     * @param taskInfo
     */
    protected abstract void execute(ImageLoadTaskInfo taskInfo, LoadListener callback);

    /**
     * 当任务执行完毕需要调用这个消息，无论执行成功与否
     */
    public interface LoadListener {
        /**
         * @param bitmap {@code bitmap} can be null, means task is in failure
         */
        void onLoaded(ImageLoadTaskInfo taskInfo, Bitmap bitmap);
    }
}
