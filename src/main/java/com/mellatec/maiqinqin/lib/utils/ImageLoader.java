package com.mellatec.maiqinqin.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.mellatec.maiqinqin.lib.cache.imagecache.ImageCache;
import com.mellatec.maiqinqin.lib.cache.imagecache.ImageLoadTaskInfo;

import java.util.Map;
import java.util.WeakHashMap;

import app.common.StoragePaths;

/**
 * Shows images in ImageViews through ImageCache: from its memory cache at once, otherwise from
 * the cache directory or the network (or, for a local path, from that file) in the background.
 * A view shows its placeholder until its image arrives; when a recycled view has been asked for
 * another image meanwhile, the late result is dropped.
 */
public class ImageLoader {

    /** The source each view was last asked to show; touched on the main thread only. */
    private static final Map<ImageView, String> pendingSources = new WeakHashMap<ImageView, String>();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    /**
     * Shows an image in the view.
     *
     * @param view         the view
     * @param source       an http(s) URL, or a local file path (optionally "file://")
     * @param width        width to decode at; 0 or less (view not laid out yet) uses
     *                     DensityUtils.getDefaultSize()
     * @param height       height to decode at, likewise
     * @param defaultResId placeholder shown until the image arrives and when it cannot be had;
     *                     0 shows nothing
     */
    public static void display(final ImageView view, final String source, final int width, final int height, final int defaultResId) {
        if (view == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // views are touched on the main thread only
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    display(view, source, width, height, defaultResId);
                }
            });
            return;
        }
        if (defaultResId != 0) {
            view.setImageResource(defaultResId);
        } else {
            view.setImageDrawable(null);
        }
        if (TextUtils.isEmpty(source)) {
            pendingSources.remove(view);
            return;
        }
        pendingSources.put(view, source);

        int decodeWidth = width > 0 ? width : DensityUtils.getDefaultSize();
        int decodeHeight = height > 0 ? height : DensityUtils.getDefaultSize();
        ImageCache cache = prepareCache(view.getContext());

        ImageCache.ResultCallback callback = new ImageCache.ResultCallback() {
            @Override
            public void onResult(ImageLoadTaskInfo info, Bitmap bitmap) {
                if (!source.equals(pendingSources.get(view))) {
                    return; // the view has been given another image since
                }
                pendingSources.remove(view);
                if (bitmap != null && !bitmap.isRecycled()) {
                    view.setImageBitmap(bitmap);
                }
            }
        };

        if (isRemote(source)) {
            cache.loadImage(source, null, decodeWidth, decodeHeight, callback);
        } else {
            String path = source.startsWith("file://") ? source.substring("file://".length()) : source;
            cache.loadLocalImage(path, decodeWidth, decodeHeight, callback);
        }
    }

    private static boolean isRemote(String source) {
        String lower = source.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * ImageCache must be given its directory before it can load; when nobody has done so yet,
     * the app's image cache directory is used.
     */
    private static ImageCache prepareCache(Context context) {
        ImageCache cache = ImageCache.getInstance();
        try {
            cache.getCacheDir();
        } catch (NullPointerException notInitialized) {
            synchronized (ImageCache.class) {
                try {
                    cache.getCacheDir();
                } catch (NullPointerException stillNot) {
                    cache.init(StoragePaths.getImagePath(context.getApplicationContext()));
                }
            }
        }
        return cache;
    }
}
