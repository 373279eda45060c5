package concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A small named pool of background (daemon) threads; tasks wait in an unbounded queue.
 */
public class ThreadPool {

	private static final int POOL_SIZE = 4;
	private static final long KEEP_ALIVE_SECONDS = 30;

	private final ThreadPoolExecutor mExecutor;

	public ThreadPool(final String name) {
		final AtomicInteger count = new AtomicInteger();
		mExecutor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {

					@Override
					public Thread newThread(Runnable r) {
						Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
						thread.setDaemon(true);
						return thread;
					}
				});
		mExecutor.allowCoreThreadTimeOut(true);
	}

	/**
	 * Runs the task on one of the pool's threads; an exception it throws reaches that thread's
	 * uncaught-exception handler.
	 */
	public void submit(Runnable task) {
		mExecutor.execute(task);
	}
}
