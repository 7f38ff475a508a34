/*
 * Tracks the most recently resumed Activity in process-wide statics. It is exposed two ways: as a
 * weak reference for direct reads and as a StateFlow for observers. The lifecycle callbacks update
 * both holders together. A resume overwrites them, and a destroy clears them only when the
 * destroyed activity is the one held. The static block starts both holders at null, so reads
 * before the first resume see null.
 */
package app.market;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

import app.invalidation.LazyProvider;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ActivityHolder {
    public static final Lazy logger;
    public static final MutableStateFlow currentActivityState;
    /**
     * Read-only view of currentActivityState handed to observers; it starts at null.
     */
    public static final StateFlow currentActivityFlow;
    /**
     * Weak so that holding the current activity does not keep it alive after the system discards
     * it; get() returns null once the referent is cleared.
     */
    public static volatile WeakReference<Activity> activityRef;
    /**
     * Registered once per process by AppConfig.init: a resumed activity becomes the current one,
     * and a destroyed current activity is cleared.
     */
    public static final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) {
            // Both holders are replaced together, so getCurrentActivity and currentActivityFlow
            // agree after each resume.
            activityRef = new WeakReference<>(activity);
            currentActivityState.setValue(activity);
        }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) {
            // The identity check keeps a late destroy of an older activity from clearing a newer
            // one. Example: A resumes, then B resumes, then A is destroyed; activityRef still
            // holds B, so nothing changes.
            if (activityRef.get() == activity) {
                activityRef = new WeakReference<>(null);
                currentActivityState.setValue(null);
            }
        }
    };

    public static final Logger getLogger() {
        return (Logger) logger.getValue();
    }

    /**
     * Returns null before the first resume, after the held activity is destroyed, or once the
     * referent has been collected.
     */
    public static Activity getCurrentActivity() {
        return ActivityHolder.activityRef.get();
    }

    static {
        LazyProvider loggerProvider = new LazyProvider(5);
        logger = LazyKt.lazy(loggerProvider);
        currentActivityState = StateFlowKt.MutableStateFlow(null);
        currentActivityFlow = FlowKt.asStateFlow(ActivityHolder.currentActivityState);
        activityRef = new WeakReference<>(null);
    }
}
