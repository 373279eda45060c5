package com.mellatec.maiqinqin.lib.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * File and directory helpers on plain paths. None of them throws: failures are reported through
 * the return value.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * Makes the directory and its parents.
     *
     * @return the directory, or null when it could not be made (or a file is in the way)
     */
    public static File createDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.isDirectory() ? dir : null;
    }

    /**
     * Creates an empty file (and its parent directories) if it does not exist yet.
     *
     * @return true when the file exists afterwards
     */
    public static boolean createFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.isFile()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile() || file.isFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes everything inside the directory, keeping the directory itself.
     */
    public static void clearDirectory(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clearDirectory(child);
            }
            child.delete();
        }
    }

    /**
     * @return true when the file was deleted
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * @return true when path names an existing file (not a directory)
     */
    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * Last part of a path: "/sdcard/a/b.jpg" gives "b.jpg". Null stays null.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        int index = path.lastIndexOf(File.separatorChar);
        return index < 0 ? path : path.substring(index + 1);
    }

    /**
     * Absolute path of the directory that holds the file: "/sdcard/a/b.jpg" gives "/sdcard/a",
     * a bare "b.jpg" gives the working directory.
     */
    public static String getParentDir(String path) {
        if (path == null) {
            return null;
        }
        String parent = new File(path).getAbsoluteFile().getParent();
        return parent == null ? File.separator : parent;
    }

    /**
     * The name under which ImageCache keeps a local file's bitmap: its file name, the same as
     * ImageCache.loadLocalImage uses, so removeCache/removeMemoryCache drop what was loaded.
     */
    public static String toCacheKey(String path) {
        return getFileName(path);
    }
}
