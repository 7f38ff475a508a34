package app.market;

import android.app.Activity;

import java.lang.ref.WeakReference;

import app.invalidation.LazyProvider;
import app.lifecycle.CoroutineScopeHolder;
import app.pushclick.ActivityRefHolder;
import lib.core.Lazy;
import lib.flow.FlowCollector;
import lib.flow.PidFlowHolder;
import lib.flow.StateFlows;

/**
 * Process-wide record of the current activity, kept as a state flow and a weak reference.
 */
public final class ActivityHolder {
    public static final CoroutineScopeHolder scope = new CoroutineScopeHolder(1);
    public static final Lazy logger$delegate;
    public static final FlowCollector currentActivityState;
    public static final PidFlowHolder currentActivityFlow;
    public static final ActivityRefHolder activityRef;

    public static final Logger getLogger() {
        return (Logger) logger$delegate.getValue();
    }

    /**
     * Returns null until an activity is stored, and again after the stored one has been garbage
     * collected.
     */
    public static Activity getCurrentActivity() {
        return (Activity) ((WeakReference) ActivityHolder.activityRef.ref).get();
    }

    static {
        LazyProvider loggerProvider = new LazyProvider(5);
        logger$delegate = new Lazy(loggerProvider);
        // The flow starts null until an activity is published.
        currentActivityState = StateFlows.MutableStateFlow(null);
        currentActivityFlow = new PidFlowHolder(ActivityHolder.currentActivityState);
        ActivityRefHolder activityRefHolder = new ActivityRefHolder(1);
        activityRefHolder.ref = new WeakReference<>(null);
        activityRef = activityRefHolder;
    }
}
