/*
 * Makes a LiveData deliver each value set through setValue at most once. setValue raises the
 * pending flag, and the wrapped observer forwards a change only if it can flip that flag from true
 * back to false. With several observers, the first one to run consumes the value and the rest skip
 * it, which is why a second registration is logged.
 */
package kr.co.sysavan.pinkfongid.membership.util;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleLiveEvent<T> extends MutableLiveData<T> {
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    private final AtomicBoolean pending = new AtomicBoolean(false);
    private static final String TAG = "SingleLiveEvent";

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        if (this.hasObservers()) {
            Logger.INSTANCE.log("Multiple observers registered but only one will be notified of changes.");
        }

        // Registers a new wrapper under the same owner, so that owner's lifecycle still governs
        // delivery and the pending check runs before the caller's observer.
        super.observe(owner, (Observer)(new Observer<T>() {
            @Override
            public final void onChanged(T t) {
                if (SingleLiveEvent.this.pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        }));
    }

    @Override
    public void setValue(T t) {
        // The flag must be set before super.setValue, because super dispatches at once to active
        // observers, and they test the flag.
        this.pending.set(true);
        super.setValue(t);
    }

    public static final AtomicBoolean access$getPending$p(SingleLiveEvent $this) {
        return $this.pending;
    }
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
