package app.base;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/** A lifecycle observer that registers itself with its owner; its work starts in onCreate. */
public abstract class BaseObserver implements DefaultLifecycleObserver {
    public final void register(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }
}
