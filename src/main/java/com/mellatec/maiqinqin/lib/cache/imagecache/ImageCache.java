/*
 * Two-level image cache: an LruCache of bitmaps in memory, keyed by name and size, backed by a
 * folder of image files. loadImage checks memory first, then queues a LocalImageLoadTask that
 * decodes the cached file. If that yields nothing, it queues an OnlineImageLoadTask that downloads
 * into the same folder and decodes. Bitmaps from the queued tasks are put into memory and passed
 * to the callback through a main-thread Handler. init must run before any method that reads
 * cacheDir, and every memory-cache access is done inside synchronized on memoryCache.
 */
package com.mellatec.maiqinqin.lib.cache.imagecache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.mellatec.maiqinqin.lib.cache.imagecache.ImageLoadTask.LoadListener;
import com.mellatec.maiqinqin.lib.utils.BitmapUtils;
import com.mellatec.maiqinqin.lib.utils.FileUtils;
import com.mellatec.maiqinqin.lib.utils.LogUtils;
import com.mellatec.maiqinqin.lib.utils.UrlUtils;

import java.io.File;

public class ImageCache {
    private static final String TAG = "ImageCache";

    private static ImageCache instance;

    /**
     * The limit is a quarter of the maximum heap, in KB. Example: a 256 MB heap is 268435456 /
     * 1024 = 262144 KB, and a quarter of that is 65536 KB.
     */
    private static final int MEMORY_CACHE_SIZE_KB = Math.round(Runtime.getRuntime().maxMemory() / 1024 / 4);

    private File cacheDir;

    private ImageCache() {
    }

    /**
     * Builds the single shared instance on the first call. The lock is taken only while instance
     * is still null.
     */
    public static ImageCache getInstance() {
        if (instance == null) {
            synchronized (ImageCache.class) {
                if (instance == null) {
                    instance = new ImageCache();
                }
            }
        }
        return instance;
    }

    /**
     * Results from worker threads are posted through this handler, so callbacks for queued loads
     * run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Building the queue starts its two worker threads together with this singleton.
     */
    private ImageLoadQueue loadQueue = new ImageLoadQueue();
    private LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(MEMORY_CACHE_SIZE_KB) {

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Sizes are counted in whole KB to match the cache limit. A bitmap smaller than 1024
            // bytes counts as 0 and uses none of the budget.
            return bitmapSizeKb(key, bitmap);
        }

        protected int bitmapSizeKb(String key, Bitmap bitmap) {
            return BitmapUtils.getBitmapSize(bitmap) / 1024;
        }
    };

    /**
     * init this class, must call it before work
     *
     * @param path path of the directory which images will be put in
     */
    public void init(String path) {
        // A null result from createDirectory is treated as failure. The fallback new File("")
        // resolves to the process working directory.
        this.cacheDir = FileUtils.createDirectory(path);
        if (this.cacheDir == null) {
            this.cacheDir = new File("");
        }

        // The ".nomedia" marker stops Android's media scanner from listing the cached images.
        FileUtils.createFile(this.cacheDir.getAbsolutePath() + File.separator + ".nomedia");
    }

    private void checkInitialized() {
        // cacheDir is null only until init has run, so every file-based method fails fast before
        // then.
        if (cacheDir == null) {
            throw new NullPointerException("make sure you had execute init(String path) before working");
        }
    }

    /**
     * get cache directory
     *
     * @return cacheDir
     */
    public File getCacheDir() {
        this.checkInitialized();
        return this.cacheDir;
    }

    public String getCacheDirPath() {
        this.checkInitialized();
        return this.cacheDir.getAbsolutePath();
    }

    /* public api */
    public void clearAll() {
        synchronized (this.memoryCache) {
            this.memoryCache.evictAll();
        }
        // Memory is cleared first. The folder is cleared through getCacheDir, which throws if init
        // has not been called.
        FileUtils.clearDirectory(this.getCacheDir());
    }

    public void clearMemory() {
        synchronized (this.memoryCache) {
            this.memoryCache.evictAll();
        }
    }

    public void removeCache(String url, String fileName, int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("width and height must be >= 0");
        }
        synchronized (this.memoryCache) {
            // The memory key includes the size, so only the entry for this width and height goes.
            // The file path has no size in it, so the one file shared by all sizes is deleted.
            this.memoryCache.remove(createCacheKey(url, fileName, width, height));
        }
        String pathName = buildCachePath(url, this.getCacheDirPath(), fileName);
        FileUtils.deleteFile(pathName);
    }

    public void removeMemoryCache(String url, String fileName, int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("width and height must be >= 0");
        }
        synchronized (this.memoryCache) {
            this.memoryCache.remove(createCacheKey(url, fileName, width, height));
        }
    }

    /**
     * put bitmap into memory cache
     *
     * @param url      url
     * @param fileName file name
     * @param width    image width
     * @param height   image height
     * @param bitmap   bitmap
     */
    public void putBitmap(String url, String fileName, int width, int height, Bitmap bitmap) {
        // Errors from key building, such as a negative size or both names null, and errors from
        // LruCache.put, such as a null bitmap, are printed and swallowed.
        try {
            synchronized (this.memoryCache) {
                this.memoryCache.put(createCacheKey(url, fileName, width, height), bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get bitmap from memory
     *
     * @return bitmap or null if no cache
     */
    public Bitmap getMemoryBitmap(String url, String fileName, int width, int height) {
        synchronized (this.memoryCache) {
            return this.memoryCache.get(createCacheKey(url, fileName, width, height));
        }
    }

    /**
     * A width or height of zero is accepted. Example: fileName "avatar.jpg" with 120 x 80 gives
     * "avatar.jpg_120_80".
     */
    public static String createCacheKey(String url, String fileName, int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("width and height must be > 0");
        }
        if (url == null && fileName == null) {
            throw new IllegalArgumentException("either url or fileName must be not null");
        }
        String result = resolveFileName(url, fileName);
        return result + "_" + width + "_" + height;
    }

    public static String resolveFileName(String url, String fileName) {
        String result;
        // A non-empty fileName always wins over the url. Otherwise the name comes from the url,
        // and an empty result becomes "".
        if (TextUtils.isEmpty(fileName)) {
            result = UrlUtils.FileNameParser.getFileName(url);
            if (TextUtils.isEmpty(result)) {
                result = "";
            }
        } else {
            result = fileName;
        }
        return result;
    }

    public static String buildCachePath(String url, String cacheDir, String fileName) {
        if (url == null && fileName == null) {
            throw new IllegalArgumentException("either url or fileName must be not null");
        }
        if (TextUtils.isEmpty(cacheDir)) {
            throw new IllegalArgumentException("cacheDir should not be blank string or null");
        }
        // A separator is added only when missing. Example: "/c" or "/c/" with "a.png" both give
        // "/c/a.png".
        String finalCacheDir = !cacheDir.endsWith(File.separator) ? cacheDir + File.separator : cacheDir;
        String pathName = finalCacheDir + resolveFileName(url, fileName);
        return pathName;
    }

    /**
     * load image from local only
     *
     * @param path     file path
     * @param width    disered result bitmap width
     * @param height   disered result bitmap height
     * @param callBack callback, notice that the result might be null
     */
    public void loadLocalImage(String path, final int width, final int height, final ResultCallback callBack) {
        if (callBack == null) {
            throw new IllegalArgumentException("callBack should not be null");
        }

        Bitmap memoryBitmap;
        synchronized (this.memoryCache) {
            // This memory key is built from the file name alone, with no folder. Files with the
            // same name in different folders share one entry for a given size.
            memoryBitmap = this.memoryCache.get(createCacheKey(null, FileUtils.getFileName(path), width, height));
        }
        // A recycled bitmap still held by the cache counts as a miss and is decoded again.
        if (memoryBitmap == null || memoryBitmap.isRecycled()) {
            final ImageLoadTaskInfo taskInfo = new ImageLoadTaskInfo(null, FileUtils.getParentDir(path), FileUtils.getFileName(path), width, height);
            loadQueue.enqueue(new LocalImageLoadTask(taskInfo, new LoadListener() {
                @Override
                public void onLoaded(final ImageLoadTaskInfo info, final Bitmap bitmap) {
                    if (bitmap != null) {
                        // The memory update and the callback both run on the main thread, so the
                        // bitmap is cached before the callback sees it.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.d(TAG, "image from local");
                                try {
                                    synchronized (memoryCache) {
                                        String key = createCacheKey(info.getUrl(), info.getFileName(), info.getWidth(), info.getHeight());
                                        memoryCache.put(key, bitmap);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                callBack.onResult(info, bitmap);
                            }
                        });
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onResult(info, bitmap);
                            }
                        });
                    }
                }
            }));
        } else {
            ImageLoadTaskInfo taskInfo = new ImageLoadTaskInfo(null, FileUtils.getParentDir(path), FileUtils.getFileName(path), width, height);
            // On a memory hit, the callback runs straight away on the thread that called this
            // method.
            callBack.onResult(taskInfo, memoryBitmap);
        }
    }

    /**
     * load image
     */
    public void loadImage(final String url, final String fileName, final int width, final int height, final ResultCallback callBack) {
        if (callBack == null) {
            throw new IllegalArgumentException("callBack should not be null");
        }

        // Reading the path first makes loadImage throw before any lookup if init has not run.
        final String cacheDirPath = this.getCacheDirPath();
        Bitmap memoryBitmap;
        synchronized (this.memoryCache) {
            memoryBitmap = this.memoryCache.get(createCacheKey(url, fileName, width, height));
        }

        if (memoryBitmap == null || memoryBitmap.isRecycled()) {
            final ImageLoadTaskInfo localTaskInfo = new ImageLoadTaskInfo(url, cacheDirPath, fileName, width, height);
            this.loadQueue.enqueue(new LocalImageLoadTask(localTaskInfo, new LoadListener() {
                @Override
                public void onLoaded(final ImageLoadTaskInfo info, final Bitmap bitmap) {
                    if (bitmap != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (memoryCache) {
                                    try {
                                        // The key uses the task info's size, which
                                        // LocalImageLoadTask halves after a failed decode.
                                        // Example: a 200 x 100 request that falls back is stored
                                        // under "..._100_50", so the next 200 x 100 request misses
                                        // memory.
                                        String key = createCacheKey(info.getUrl(), info.getFileName(), info.getWidth(), info.getHeight());
                                        memoryCache.put(key, bitmap);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                LogUtils.d(TAG, "load bitmap from local");
                                callBack.onResult(info, bitmap);
                            }
                        });
                    } else {
                        // The online task is queued from the main thread, not from the local
                        // worker thread that ran the listener.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A fresh info is built from the original arguments, so the size
                                // halved by the local task is not carried into the download.
                                ImageLoadTaskInfo onlineInfo = new ImageLoadTaskInfo(url, cacheDirPath, fileName, width, height);
                                loadQueue.enqueue(new OnlineImageLoadTask(onlineInfo, new LoadListener() {
                                    @Override
                                    public void onLoaded(final ImageLoadTaskInfo onlineInfo, final Bitmap onlineBitmap) {
                                        if (onlineBitmap != null) {
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    LogUtils.d(TAG, "image from online");
                                                    synchronized (memoryCache) {
                                                        try {
                                                            String key = createCacheKey(onlineInfo.getUrl(), onlineInfo.getFileName(), onlineInfo.getWidth(), onlineInfo.getHeight());
                                                            memoryCache.put(key, onlineBitmap);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    callBack.onResult(onlineInfo, onlineBitmap);
                                                    LogUtils.d(TAG, "load bitmap from online success");
                                                }
                                            });
                                        } else {
                                            mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // A failed download still reaches the callback, with
                                                    // a null bitmap.
                                                    callBack.onResult(onlineInfo, onlineBitmap);
                                                    LogUtils.d(TAG, "load bitmap from online fail");
                                                }
                                            });
                                        }
                                    }
                                }));
                            }
                        });
                    }
                }
            }));
        } else {
            // A memory hit skips both queued stages.
            LogUtils.d(TAG, "load bitmap from cache");
            ImageLoadTaskInfo taskInfo = new ImageLoadTaskInfo(url, cacheDirPath, fileName, width, height);
            callBack.onResult(taskInfo, memoryBitmap);
        }
    }


    /* callback interface */
    public interface ResultCallback {
        /**
         * bitmap is null when every stage failed, so implementations must check it.
         */
        void onResult(ImageLoadTaskInfo info, Bitmap bitmap);
    }
}
