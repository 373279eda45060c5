/*
 * Builds the app's local storage paths: a base cache directory from EnvironmentUtils with image,
 * object, audio and video subfolders, plus a fixed folder under external storage. The path getters
 * only build strings; the Dir getters also call mkdirs.
 */
package app.common;

import android.content.Context;
import android.os.Environment;

import com.mellatec.maiqinqin.lib.utils.EnvironmentUtils;

import java.io.File;

/**
 * 本地存储路径管理类
 */
public class StoragePaths {

    /**
     * This is computed once when the class loads, so the external storage path is fixed for the
     * life of the process.
     */
    private static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String appRoot = externalRoot + "/maiqinqin";

    /**
     * 获取根目录
     * 
     * @param context 上下文
     */
    public static File getBaseDir(Context context) {
        return EnvironmentUtils.StorageDirs.getCacheDir(context);
    }

    /**
     * 获取根路径
     * 
     * @param context 上下文
     */
    public static String getBasePath(Context context) {
        File base = getBaseDir(context);
        // When no cache directory is available the base is an empty string, so getImagePath
        // returns /image, a path at the filesystem root.
        return base == null ? "" : base.getAbsolutePath();
    }

    /**
     * 获取缓存图片路径
     * 
     * @param context 上下文
     */
    public static String getImagePath(Context context) {
        return getBasePath(context) + File.separator + "image";
    }

    /**
     * 获取缓存图片目录（可保证存在）
     * 
     * @param context 上下文
     */
    public static File getImageDir(Context context) {
        File result = new File(getImagePath(context));
        // mkdirs returns false both when the folder already exists and when creation fails, and
        // the result is not checked here.
        result.mkdirs();
        return result;
    }

    /**
     * 获取缓存对象路径
     * 
     * @param context 上下文
     */
    public static String getObjectPath(Context context) {
        return getBasePath(context) + File.separator + "object";
    }

    /**
     * 获取缓存对象目录
     * 
     * @param context 上下文
     */
    public static File getObjectDir(Context context) {
        File result = new File(getObjectPath(context));
        result.mkdirs();
        return result;
    }

    /**
     * 获取缓存音频路径（非根目录）
     * 
     * @param context 上下文
     */
    public static String getAudioPath(Context context) {
        return getBasePath(context) + File.separator + "audio";
    }

    /**
     * 获取缓存音频目录（可保证存在）
     * 
     * @param context 上下文
     */
    public static File getAudioDir(Context context) {
        File result = new File(getAudioPath(context));
        result.mkdirs();
        return result;
    }

    /**
     * 获取缓存视频路径（非根目录）
     * 
     * @param context 上下文
     */
    public static String getVideoPath(Context context) {
        return getBasePath(context) + File.separator + "video";
    }

    /**
     * 获取缓存视频目录（可保证存在）
     * 
     * @param context 上下文
     */
    public static File getVideoDir(Context context) {
        File result = new File(getVideoPath(context));
        result.mkdirs();
        return result;
    }

    /**
     * 获取应用所属的外置存储的根目录
     */
    public static String getAppRootPath() {
        // This root sits directly under external storage, not under the cache base used by the
        // other getters.
        return appRoot;
    }
}
