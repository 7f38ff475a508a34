/*
 * Sends crash reports to a transport as highest-priority events and keeps a bounded counter that
 * depends on how full its work queue is. The constructor takes capacity, refill rate and interval
 * from the config and builds a single-thread executor whose queue holds capacity items. send wraps
 * each report and passes a TransportCallback that records whether the send came within two seconds
 * of construction. updateTokens moves lastRefillMillis up while the queue is full and down
 * otherwise, by one step per elapsed interval.
 */
package crashlytics.transport;

import E5.b_2;

import H8.V_2;

import Q3.j;

import R2.d_2;

import android.os.SystemClock;
import android.util.Log;

import membership.setup.TimeProvider;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import w5.a_2;

public final class RateLimitedReporter {
    public final double capacity;
    public final long refillIntervalMillis;
    public final double refillRate;
    public final V_2 transport;
    public final TimeProvider timeProvider;
    public final long createdRealtime;
    public final int queueCapacity;
    public final ArrayBlockingQueue queue;
    public final ThreadPoolExecutor executor;
    public int lastRefillMillis = 0;
    public long startMillis = 0;

    public RateLimitedReporter(V_2 transport, b_2 reporterConfig, TimeProvider timeProvider) {
        double d = reporterConfig.d;
        this.capacity = d;
        this.refillRate = reporterConfig.e;
        // The config value is in seconds and becomes milliseconds here; updateTokens divides by
        // it, so zero makes that division throw ArithmeticException.
        this.refillIntervalMillis = reporterConfig.f * 1000L;
        this.transport = transport;
        this.timeProvider = timeProvider;
        this.createdRealtime = SystemClock.elapsedRealtime();
        // A fractional capacity is truncated, e.g. 10.7 gives a queue of 10; ArrayBlockingQueue
        // rejects a capacity below 1.
        this.queueCapacity = (int) d;
        this.queue = new ArrayBlockingQueue(this.queueCapacity);
        // One worker thread; once the queue is full, the default policy of ThreadPoolExecutor
        // rejects further tasks with RejectedExecutionException.
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, this.queue);
    }

    public final void send(a_2 crashReport, j callback) {
        String str = "Sending report through Google DataTransport: " + crashReport.b;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", str, null);
        }
        R2.a_2 event = new R2.a_2(crashReport.a, d_2.HIGHEST, null);
        // The flag is true only when send runs less than 2000 ms after this reporter was created;
        // the callback then waits before reporting success.
        TransportCallback transportCallback = new TransportCallback(this, callback, SystemClock.elapsedRealtime() - this.createdRealtime < 2000, crashReport);
        this.transport.o(event, transportCallback);
    }

    public final int updateTokens() {
        if (this.startMillis == 0) {
            this.startMillis = System.currentTimeMillis();
        }
        // Counts whole elapsed intervals, e.g. 150000 ms with a 60000 ms interval gives 2; the
        // remainder is dropped.
        int currentTimeMillis = (int) ((System.currentTimeMillis() - this.startMillis) / this.refillIntervalMillis);
        int min;
        // With a full queue the value rises, e.g. 99 plus 2 intervals is capped at 100; otherwise
        // it falls, e.g. 1 minus 2 is floored at 0.
        if (this.queue.size() == ((int) this.capacity)) {
            min = Math.min(100, this.lastRefillMillis + currentTimeMillis);
        } else {
            min = Math.max(0, this.lastRefillMillis - currentTimeMillis);
        }
        if (this.lastRefillMillis != min) {
            this.lastRefillMillis = min;
            // The timer restarts only when the value changes, so intervals shorter than one step
            // keep adding up until a whole step has passed.
            this.startMillis = System.currentTimeMillis();
        }
        return min;
    }
}
