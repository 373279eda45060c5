package cache;

import android.os.Handler;
import android.os.Looper;

import com.mellatec.maiqinqin.MaiqinqinApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Keeps serializable objects in files under the app's cache folder, one file per key, so that
 * data loaded once can be shown at once on the next start. Writes and reads run on one background
 * thread in the order they were asked for; a read's result comes back on the main thread.
 */
public class DiskCache {

    public interface LoadCallback<T> {
        /**
         * Called on the main thread with the cached object, or null when there is none.
         */
        void onLoaded(T value);
    }

    private static final String CACHE_DIR = "disk_cache";

    private static DiskCache sInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "disk-cache");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static synchronized DiskCache getInstance() {
        if (sInstance == null) {
            sInstance = new DiskCache();
        }
        return sInstance;
    }

    private DiskCache() {
    }

    /**
     * Stores value under key, replacing what was there; null removes the entry. The value is
     * serialized at once, so later changes to it are not saved.
     */
    public void put(String key, Object value) {
        final File file = getFile(key);
        if (value == null) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    file.delete();
                }
            });
            return;
        }
        final byte[] bytes;
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            objectStream.writeObject(value);
            objectStream.close();
            bytes = byteStream.toByteArray();
        } catch (IOException e) {
            // Not serializable: nothing is stored.
            e.printStackTrace();
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                write(file, bytes);
            }
        });
    }

    /**
     * Reads the object stored under key and hands it to callback on the main thread.
     */
    public <T> void get(String key, final LoadCallback<T> callback) {
        final File file = getFile(key);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Object value = read(file);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onLoaded((T) value);
                        }
                    }
                });
            }
        });
    }

    private File getFile(String key) {
        File dir = new File(MaiqinqinApplication.getInstance().getCacheDir(), CACHE_DIR);
        // The key is written as hex, so any key gives a valid file name of its own.
        StringBuilder name = new StringBuilder();
        for (byte b : key.getBytes(Charset.forName("UTF-8"))) {
            name.append(String.format("%02x", b & 0xff));
        }
        return new File(dir, name.toString());
    }

    private static void write(File file, byte[] bytes) {
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Written to a temporary file first, so a reader never sees half a file.
        File temp = new File(dir, file.getName() + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            out.write(bytes);
            out.close();
            out = null;
            if (!temp.renameTo(file)) {
                file.delete();
                temp.renameTo(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            temp.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static Object read(File file) {
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(file);
            in = new ObjectInputStream(fileIn);
            return in.readObject();
        } catch (Exception e) {
            // A broken or outdated entry counts as absent.
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
