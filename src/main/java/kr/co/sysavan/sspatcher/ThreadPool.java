/*
 * Runs background work on a pool whose threads come from a queue-backed executor. Each thread is
 * named with a process-wide running number and runs at slightly lowered priority.
 */
package kr.co.sysavan.sspatcher;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Thread pool for background work */
public class ThreadPool extends ThreadPoolExecutor {

	public ThreadPool() {
		// The default is three core and three maximum threads, with a keep-alive of 0 ms.
		this(3, 3, 0);
	}

	public ThreadPool(int coreThreadCount, int maxThreadCount, long keepAliveTime) {
		// With an unbounded LinkedBlockingQueue the queue never fills, so the executor never
		// creates threads beyond coreThreadCount.
		super(coreThreadCount, maxThreadCount, keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory());
	}

	private static class NamedThreadFactory implements ThreadFactory {

		/**
		 * The counter is static, so numbering continues across pools: a second pool's first thread
		 * is "#4" after three threads.
		 */
		private static final AtomicInteger threadCounter = new AtomicInteger(1);

		private final String namePrefix;

		public NamedThreadFactory() {
			this("SSThreadExecutor");
		}

		public NamedThreadFactory(String prefix) {
			namePrefix = prefix;
		}

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, namePrefix + " #" + threadCounter.getAndIncrement());
			// Sets the priority to NORM_PRIORITY - 1, which is 4.
			thread.setPriority(Thread.NORM_PRIORITY - 1);
			return thread;
		}

	}
}
