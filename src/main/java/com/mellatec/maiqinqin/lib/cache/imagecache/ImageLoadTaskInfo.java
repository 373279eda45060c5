package com.mellatec.maiqinqin.lib.cache.imagecache;

/**
 * What one image load asks for: the image's URL (null for a local file), the directory its file
 * is (or is to be) kept in, its file name (null to derive it from the URL) and the size to decode
 * it at. The load tasks may lower the size when decoding runs out of memory.
 */
public class ImageLoadTaskInfo {

    private String url;
    private String dirPath;
    private String fileName;
    private int width;
    private int height;

    public ImageLoadTaskInfo(String url, String dirPath, String fileName, int width, int height) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return this.url;
    }

    public String getFileName() {
        return this.fileName;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Path of the image's local file: the directory plus the file name, or plus the name
     * derived from the URL when there is no file name.
     */
    public String getPath() {
        return ImageCache.buildCachePath(this.url, this.dirPath, this.fileName);
    }
}
