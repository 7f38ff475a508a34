/*
 * Wraps a ThreadLocal as a coroutine context key, so two keys are equal exactly when their
 * ThreadLocal objects are equal; hashCode uses the same object, keeping equal keys in one bucket.
 */
package app.coroutines.internal;

import kotlin.coroutines.CoroutineContext;

public final class ThreadLocalKey implements CoroutineContext.Key {
    public final ThreadLocal<?> threadLocal;

    public ThreadLocalKey(ThreadLocal<?> threadLocal) {
        this.threadLocal = threadLocal;
    }

    @Override
    public final String toString() {
        return "ThreadLocalKey(threadLocal=" + threadLocal + ")";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ThreadLocalKey)) {
            return false;
        } else {
            ThreadLocalKey threadLocalKey = (ThreadLocalKey) other;
            // areEqual accepts null on either side; otherwise it uses the ThreadLocal's equals,
            // which ThreadLocal does not override, so this is identity.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.threadLocal, threadLocalKey.threadLocal)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.threadLocal.hashCode();
    }
}
