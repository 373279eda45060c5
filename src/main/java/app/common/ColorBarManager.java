/*
 * Keeps a map of color bar definitions by id and a cache of decoded animated GIFs. Construction
 * reads the saved map from the disk cache, then asks the startup call for the current color
 * version. It requests fresh definitions when the stored version differs or nothing was cached;
 * successful results are merged into the map and written back. Static helpers pull the first tag
 * such as [color12] out of text and parse its numeric id. showColorBarGif shows the GIF for a
 * ColorBarInfo, taking it from the Movie cache or loading, checking and downloading the file in
 * the background.
 */
package app.common;

import android.content.Context;
import android.graphics.Movie;
import android.text.TextUtils;

import prefs.SharedPrefs;
import task.BackgroundTask;
import cache.DiskCache;

import com.mellatec.maiqinqin.common.view.SimpleGifView;
import com.mellatec.maiqinqin.core.api.api.BaseAPI;
import com.mellatec.maiqinqin.core.api.api.KTVAPI;
import com.mellatec.maiqinqin.core.api.api.StartupAPI;
import com.mellatec.maiqinqin.core.api.data.ColorBarInfo;
import com.mellatec.maiqinqin.core.api.data.ColorBarInfoResult;
import com.mellatec.maiqinqin.core.api.data.StartupResult;
import com.mellatec.maiqinqin.lib.utils.ImageSourceChecker;
import com.mellatec.maiqinqin.lib.utils.UrlUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 彩条管理类
 */
public class ColorBarManager {

    /**
     * One limit serves two counts: server request attempts in requestColorBars and file read
     * attempts in loadMovie.
     */
    private static final int MAX_RETRY = 5;

    /**
     * Counts requests since the last success. Starting from 0, repeated failures make five
     * requests (counts 1 to 5) and then stop. The count is reset at that point, so a later
     * call again gets the full number of attempts.
     */
    private int retryCount; // 请求失败后使用的重试次数
    /**
     * Keyed by color bar id, with insertion order kept. The whole map is the value saved under
     * color_bar_data.
     */
    private LinkedHashMap<Integer, ColorBarInfo> colorBars; // 彩条缓存HashMap
    /**
     * Decoded Movies by color bar id. showColorBarGif fills whichever map it is given, but locks
     * on this one while loading.
     */
    private HashMap<Integer, Movie> movieCache; // 动图缓存HashMap

    public ColorBarManager() {
        colorBars = new LinkedHashMap<Integer, ColorBarInfo>();
        movieCache = new HashMap<Integer, Movie>();
        // Because the asynchronous cache read starts here, simply constructing the manager can
        // lead to a network request.
        loadColorBarCache();
    }

    /**
     * 请求彩条
     */
    public void requestColorBars() {
        // The count rises before the request is sent, so the first call after a reset is attempt
        // 1, and handleFailure compares against MAX_RETRY after this increment.
        retryCount++;
        KTVAPI.requestColorBar(new BaseAPI.APIRequestListener() {
            @Override
            public void onAPIRequestSuccess(Object colorBarInfoResult) {
                handleSuccess((ColorBarInfoResult) colorBarInfoResult);
            }

            @Override
            public void onAPIRequestFail(Object colorBarInfoResult, String errorMsg) {
                handleFailure((ColorBarInfoResult) colorBarInfoResult, errorMsg);
            }

            public void handleSuccess(ColorBarInfoResult result) {
                retryCount = 0;
                ArrayList<ColorBarInfo> infos = result.getInfos();
                // Entries are merged by id. Ids missing from the response keep their old data, and
                // the full map is saved, not just the response.
                if (infos != null) {
                    // 更新彩条数据
                    for (ColorBarInfo colorBarInfo : infos) {
                        colorBars.put(colorBarInfo.getId(), colorBarInfo);
                    }
                }
                // The disk write happens even when infos is null, in which case it saves the
                // unchanged map.
                DiskCache.getInstance().put("color_bar_data", colorBars);
            }

            public void handleFailure(ColorBarInfoResult result, String errorMsg) {
                if (retryCount < MAX_RETRY) {
                    // The retry is issued at once, with no delay between attempts.
                    requestColorBars(); // 请求次数不超过MAX_RETRY
                } else {
                    retryCount = 0;
                }
            }
        });
    }

    /**
     * 异步读取彩条缓存，完成后请求彩条数据
     */
    private void loadColorBarCache() {
        DiskCache.getInstance().get("color_bar_data",
                new DiskCache.LoadCallback<LinkedHashMap<Integer, ColorBarInfo>>() {
                    @Override
                    public void onLoaded(LinkedHashMap<Integer, ColorBarInfo> map) {
                        if (map != null) {
                            // A null result keeps the empty map created in the constructor, so
                            // colorBars stays non-null.
                            colorBars = map;
                        }
                        // 虽然读到了缓存，但是需要和新版本比较，确认没有更新
                        StartupAPI.startup(new StartupAPI.RequestCallback() {
                            @Override
                            public void onRequestFinished(Object info) {
                                handleStartup((StartupResult.StartupInfo) info);
                            }

                            public void handleStartup(StartupResult.StartupInfo info) {
                                // With no stored version the default -1 is compared, so a missing
                                // version counts as different unless the server also reports -1.
                                // With equal versions, a request is made only when the map is
                                // empty.
                                if (SharedPrefs.getInt(PreferenceKeys.COLOR_VERSION, -1)
                                        != info.getColorVersion()) {
                                    requestColorBars();
                                } else if (colorBars == null || colorBars.isEmpty()) {
                                    // 读不到缓存，则重新请求
                                    requestColorBars();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 返回彩条数据
     */
    public LinkedHashMap<Integer, ColorBarInfo> getColorBars() {
        return colorBars;
    }

    /**
     * 根据id获取彩条数据
     */
    public ColorBarInfo getColorBar(int id) {
        return colorBars.get(id);
    }

    /**
     * 获取动图缓存
     */
    public HashMap<Integer, Movie> getMovieCache() {
        return movieCache;
    }

    // 彩条的正则表达式
    public static final String COLOR_TAG_REGEX = "\\[[^\\]]+\\]";

    /**
     * 从文本中抽取彩条标识
     *
     * @param content 需要查找彩条的文本
     * @return 返回第一个彩条标识，如果不存在则返回null
     */
    public static String extractColorTag(String content) {
        String result = null;
        // The pattern matches a bracketed run of characters other than ], and it is compiled again
        // on every call.
        Matcher matcher = Pattern.compile(COLOR_TAG_REGEX, Pattern.CASE_INSENSITIVE).matcher(content);
        // Only the first bracketed token is checked: for "[hi] [color3]" the result is null,
        // because [hi] is found first.
        if (matcher.find()) {
            result = matcher.group();
            // This check is case-sensitive, so "[COLOR3]" matches the pattern but is rejected
            // here.
            if (!result.contains("[color")) {
                result = null;
            }
        }
        return result;
    }

    /**
     * 解析彩条id
     *
     * @param colorTag 彩条标识，格式[colorid]，id为彩条的整数id
     * @return 返回id
     */
    public static int parseColorId(String colorTag) {
        // An empty or null tag gives -1, and a tag whose middle is not an integer gives 0 after
        // printing the exception. Example: for "[color12]", startIndex is 0 + 6 = 6 and endIndex
        // is 8, so substring(6, 8) is "12" and the result is 12.
        int result = 0;
        if (TextUtils.isEmpty(colorTag)) {
            result = -1;
        } else {
            int startIndex = colorTag.indexOf("[color");
            // Without "[color" the scan still skips six characters from the start, so "[abcde12]"
            // also yields 12.
            if (startIndex < 0)
                startIndex = 0;
            startIndex = startIndex + "[color".length();
            int endIndex = colorTag.indexOf("]");
            if (endIndex < 0)
                endIndex = 0;
            try {
                result = Integer.parseInt(colorTag.substring(startIndex, endIndex));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取彩条gif缓存文件路径（不保证文件的存在性）
     *
     * @param context 上下文
     * @param colorUrl 彩条的gif下载地址
     * @return 本地缓存路径
     */
    private static String getGifPath(Context context, String colorUrl) {
        String result;
        if (colorUrl == null) {
            // An empty path names no existing file, so loadMovie goes straight to the download
            // branch.
            result = "";
        } else {
            // The file name is derived from the URL, so two bars with the same URL share one
            // cached file.
            result = StoragePaths.getImagePath(context) + File.separator + UrlUtils.FileNameParser.getFileName(colorUrl) + ".gif";
        }
        return result;
    }

    /**
     * 读取彩条的Movie（失败则下载后同步重试）
     *
     * @param context 上下文
     * @param colorUrl 彩条的gif下载地址
     * @param colorMd5 彩条gif文件的md5
     * @param retryCount 已重试的次数，达到MAX_RETRY后不再重试，直接返回null
     * @return 读取成功则返回Movie对象，读取失败则返回null
     */
    private static Movie loadMovie(Context context, String colorUrl, String colorMd5, int retryCount) {
        Movie result = null;
        boolean complete = false;
        String gifPath = getGifPath(context, colorUrl);
        File file = new File(gifPath);
        // 检查是否需要下载彩条
        if (file.exists()) {
            InputStream istream = null;
            try {
                istream = new FileInputStream(file);
                // 检查文件md5一致性，不一致，则重新下载并显示
                String md5 = UrlUtils.FileNameParser.getMd5(istream);
                istream.close();
                // A null colorMd5 makes equalsIgnoreCase return false, which counts as a mismatch.
                if (md5.equalsIgnoreCase(colorMd5)) {
                    complete = true;
                    istream = new BufferedInputStream(new FileInputStream(gifPath));
                    // The read limit is one byte past the file size, so the whole file stays
                    // re-readable from the mark while decoding.
                    istream.mark((int) file.length() + 1); // 标记文件的原始位置
                    result = Movie.decodeStream(istream);
                    istream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (istream != null) {
                    try {
                        istream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            // complete becomes true as soon as the MD5 matches, even if decoding then yields null.
            // Only a mismatch or an exception before that point deletes the file.
            if (!complete) { // 如果还没读到文件，则删除
                file.delete();
            }
        }
        if (!complete) {// 如果还没读到文件，则下载后重试
            // This parameter shadows the field. Starting from showColorBarGif's 0, each failed
            // read adds 1, and downloads happen at counts 1 to 4. A read that still fails after
            // the fourth download reaches 5 and returns null, so there are at most four downloads.
            // A failed download returns null at once.
            retryCount++;
            if (retryCount < MAX_RETRY && ImageSourceChecker.download(colorUrl, getGifPath(context, colorUrl))) {
                return loadMovie(context, colorUrl, colorMd5, retryCount); // 下载完成后重新从文件中读取
            }
        }
        return result;
    }

    /**
     * 显示彩条动图
     *
     * @param context 上下文
     * @param movieCache 彩条动图缓存HashMap
     * @param colorBarInfo 彩条对象
     * @param gifView 显示Movie的动图控件
     * @param callback 读取耗时，采用回调形式以便在耗时操作之后处理其他事务
     */
    public void showColorBarGif(final Context context, final HashMap<Integer, Movie> movieCache,
                                final ColorBarInfo colorBarInfo, final SimpleGifView gifView,
                                final GifCallback callback) {
        // The callback also fires when any input is null, so onGifReady is reached on each branch
        // of this method.
        if (movieCache == null || colorBarInfo == null || gifView == null) {
            if (callback != null) {
                callback.onGifReady(gifView);
            }
        } else {
            // 记录当前请求的url，防止连续快速请求时图片不正确的情况
            gifView.setTag(colorBarInfo.getUrl());
            Movie movie = movieCache.get(colorBarInfo.getId());
            if (movie == null) {
                // The URL is passed as the task parameter and comes back in GifLoadResult, so
                // applyGif can compare it with the view's current tag.
                BackgroundTask.execute(new BackgroundTask.BackgroundTaskCallback(colorBarInfo.getUrl()) {

                    @Override
                    protected Object doInBackground(Object param) {
                        return loadGif((String) param);
                    }

                    protected GifLoadResult loadGif(String param) {
                        // This locks on the manager's own movieCache field, not the parameter, so
                        // loads from all calls on one manager run one at a time.
                        synchronized (ColorBarManager.this.movieCache) {
                            Movie movie = ColorBarManager.loadMovie(context, colorBarInfo.getUrl(), colorBarInfo.getMD5(), 0);
                            return new GifLoadResult(movie, param);
                        }
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        applyGif((GifLoadResult) result);
                    }

                    protected void applyGif(GifLoadResult result) {
                        if (result != null && result.getMovie() != null) {
                            // A Movie is cached even if the view has since been given another URL,
                            // so a later call for this id shows it without loading.
                            movieCache.put(colorBarInfo.getId(), result.getMovie());
                        }
                        // A stale result is not drawn, because the view may have been rebound to
                        // another color bar while this load ran.
                        if (result != null && result.getMovie() != null
                                && result.getUrl().equals(gifView.getTag())) {
                            gifView.setMovie(result.movie);
                        }
                        if (callback != null) {
                            callback.onGifReady(gifView);
                        }
                    }
                });
            } else {
                gifView.setMovie(movie);
                if (callback != null) {
                    callback.onGifReady(gifView);
                }
            }
        }        
    }

    /**
     * Pairs a decoded Movie, which may be null, with the URL it was requested for.
     */
    public static class GifLoadResult {
        Movie movie;
        String url;

        public GifLoadResult(Movie movie, String url) {
            this.movie = movie;
            this.url = url;
        }

        public Movie getMovie() {
            return movie;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setMovie(Movie movie) {
            this.movie = movie;
        }
    }

    /**
     * 彩条处理结果的回调接口，用于处理彩条耗时读取的事件
     */
    public interface GifCallback {
        /**
         * 彩条已经准备完成
         * 
         * @param gifView 显示彩条的动图控件
         */
        public void onGifReady(SimpleGifView gifView);
    }

}
