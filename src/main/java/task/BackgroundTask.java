package task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work off the main thread. execute() runs a callback's doInBackground on a pool thread with
 * the parameter the callback was made with, then hands its result to onPostExecute on the main
 * thread (null if doInBackground threw). runInBackground() just runs a Runnable on the pool.
 */
public class BackgroundTask {

    /**
     * One piece of background work and what to do with its result on the main thread.
     */
    public static abstract class BackgroundTaskCallback {

        private final Object mParam;

        public BackgroundTaskCallback(Object param) {
            mParam = param;
        }

        /**
         * Runs on a pool thread with the constructor's parameter.
         */
        protected abstract Object doInBackground(Object param);

        /**
         * Runs on the main thread with what doInBackground returned.
         */
        protected abstract void onPostExecute(Object result);
    }

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "background-task-" + mCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(final BackgroundTaskCallback callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    result = callback.doInBackground(callback.mParam);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Object finalResult = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPostExecute(finalResult);
                    }
                });
            }
        });
    }

    public static void runInBackground(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
