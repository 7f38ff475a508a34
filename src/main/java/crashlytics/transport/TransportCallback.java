/*
 * Adapts to two callback interfaces using untyped fields whose meaning depends on which method
 * runs. b treats sender and callback as a dispatcher and a channel and builds one e_2 job per
 * batch element. c treats them as a RateLimitedReporter and a result callback, and treats the
 * payload as the crash report. A TransportCallback built by RateLimitedReporter.send carries a
 * reporter and a crash report, so c is the method that applies to it.
 */
package crashlytics.transport;

import A0.n_2;

import H0.d_2;
import H0.e_2;
import H0.i;
import H0.m_2;
import H0.p_2;

import O4.G_2;
import O4.J_2;
import O4.e0_2;

import Q3.j;

import R2.g_2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import r0.Q_2;

import w5.a_2;
import w5.x_2;

public final class TransportCallback implements g_2, m_2 {
    public final Object callback;
    public final Object sender;
    public final boolean flag;
    public final Object payload;

    public TransportCallback(Object obj, Object obj2, boolean z, Object obj3) {
        this.sender = obj;
        this.callback = obj2;
        this.flag = z;
        this.payload = obj3;
    }

    @Override
    public final e0_2 b(int index, Q_2 batch, int[] iArr) {
        p_2 dispatcher = (p_2) this.sender;
        i channel = (i) this.callback;
        d_2 jobContext = new d_2(dispatcher, channel);
        int i2 = ((int[]) this.payload)[index];
        G_2 create = J_2.t();
        for (int i3 = 0; i3 < batch.a; i3++) {
            create.a(new e_2(index, batch, i3, channel, iArr[i3], this.flag, jobContext, i2));
        }
        return create.g();
    }

    @Override
    public final void c(Exception exc) {
        RateLimitedReporter rateLimitedReporter = (RateLimitedReporter) this.sender;
        j resultCallback = (j) this.callback;
        // A transport failure goes straight to the callback, with no wait.
        if (exc != null) {
            resultCallback.c(exc);
            return;
        }
        // For a report sent within two seconds of reporter creation, this starts a thread running
        // n_2 with the reporter and a latch, then blocks until the latch reaches zero or two
        // seconds pass.
        if (this.flag) {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            new Thread(new n_2(rateLimitedReporter, 2, countDownLatch)).start();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            ExecutorService executorService = x_2.a;
            // wait up to two seconds, restoring the interrupt flag afterwards
            boolean z = false;
            // The deadline is fixed once, so after an interrupt the wait resumes with only the
            // time left, e.g. an interrupt at 0.5 s leaves about 1.5 s; a non-positive remainder
            // makes await return at once.
            long nanos = timeUnit.toNanos(2L) + System.nanoTime();
            long nanos2 = timeUnit.toNanos(2L);
            while (true) {
                try {
                    countDownLatch.await(nanos2, TimeUnit.NANOSECONDS);
                    break;
                } catch (InterruptedException unused) {
                    // The interrupt is remembered rather than rethrown, so the wait can run to its
                    // deadline.
                    z = true;
                    nanos2 = nanos - System.nanoTime();
                } catch (Throwable th) {
                    if (z) {
                        Thread.currentThread().interrupt();
                    }
                    throw th;
                }
            }
            // Restores the interrupt status that was swallowed while waiting, so callers still see
            // it.
            if (z) {
                Thread.currentThread().interrupt();
            }
        }
        // Success is reported with the original crash report even when the wait timed out, because
        // the result of await is ignored.
        resultCallback.d((a_2) this.payload);
    }
}
