/*
 * Runs image load tasks on two HandlerThreads, one for local decodes and one for downloads, both
 * started in the constructor. enqueue adds a task to a pending list, skips it if the same key is
 * already there, trims the list to 32, then takes the head task and posts it to the thread that
 * matches its type. The pending list and the lazily created handlers have no locking, so calls are
 * expected from a single thread.
 */
package com.mellatec.maiqinqin.lib.cache.imagecache;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.LinkedList;
import java.util.List;

public class ImageLoadQueue {

    private static final int MAX_QUEUE_SIZE = 32;
    private Handler onlineHandler;
    private Handler localHandler;

    private HandlerThread localThread;
    private HandlerThread onlineThread;

    private List<ImageLoadTask> pending = new LinkedList<ImageLoadTask>();

    public ImageLoadQueue() {
        localThread = new HandlerThread("local_image_load");
        onlineThread = new HandlerThread("online_image_load");
        localThread.start();
        onlineThread.start();
    }

    public void enqueue(final ImageLoadTask imageLoadTask) {

        // Tasks count as duplicates when their long hash keys are equal.
        if (imageLoadTask != null && !contains(imageLoadTask)) {
            pending.add(imageLoadTask);
        }

        trimTo(MAX_QUEUE_SIZE);

        if (!pending.isEmpty()) {
            // The head task is sent by its subclass. A task that is neither LocalImageLoadTask nor
            // OnlineImageLoadTask is taken off the list and never run.
            ImageLoadTask top = pending.remove(0);
            if (top instanceof LocalImageLoadTask) {
                if (localHandler == null) {
                    // getLooper waits until the thread's looper is ready. Building the handler on
                    // first use therefore always gets a working looper.
                    localHandler = new Handler(localThread.getLooper());
                }
                localHandler.post(top);
            } else if (top instanceof OnlineImageLoadTask) {
                if (onlineHandler == null) {
                    onlineHandler = new Handler(onlineThread.getLooper());
                }
                onlineHandler.post(top);
            }
        }
    }
    
    /**
     * Runs an arbitrary runnable on the local thread, in FIFO order with the local tasks already
     * posted there.
     */
    public void postLocal(Runnable runnable) {
        if(runnable != null) {
            if (localHandler == null) {
                localHandler = new Handler(localThread.getLooper());
            }
            localHandler.post(runnable);
        }
    }

    public void postOnline(Runnable runnable) {
        if(runnable != null) {
            if (onlineHandler == null) {
                onlineHandler = new Handler(onlineThread.getLooper());
            }
            onlineHandler.post(runnable);
        }
    }

    private void trimTo(int max) {
        assert max > 0;
        int size = pending.size();
        if (size > max) {
            // The oldest entries are dropped first. Example: with 40 pending and a max of 32, the
            // first 8 are removed.
            pending.removeAll(pending.subList(0, size - max));
        }
    }

    private boolean contains(ImageLoadTask task) {
        assert task != null;
        for (ImageLoadTask t : pending) {
            if (t != null && task.getKey() == t.getKey()) {
                return true;
            }
        }
        return false;
    }
}
