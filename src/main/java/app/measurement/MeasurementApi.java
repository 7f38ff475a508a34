/*
 * Turns the callback-based Android `MeasurementManager` into suspending calls. Each public method
 * forwards to a static `Impl` that receives the instance explicitly. `getMeasurementApiStatus`,
 * `registerSource` and `registerTrigger` wrap the caller's continuation in a
 * `CancellableContinuation` and pass the manager a kind-0 `DirectExecutor`. They also pass a
 * `ResumeCallback` that resumes that continuation. `getResult` then returns either a value that is
 * already available or the suspended marker.
 */
package app.measurement;

import app.lang.Unit;

import app.async.CancellableContinuation;
import app.async.CoroutineScopeKt;

import android.adservices.measurement.MeasurementManager;
import android.net.Uri;
import android.view.InputEvent;

import app.coroutines.Continuation;

import app.product.ProductFragment;

import app.suspend.CoroutineSingletons;

import app.intrinsics.Intrinsics;

public abstract class MeasurementApi {
    /**
     * Platform manager that every call goes through; the constructor rejects null.
     */
    public final MeasurementManager measurementManager;

    public MeasurementApi(MeasurementManager measurementManager) {
        Intrinsics.checkNotNullParameter(measurementManager, "mMeasurementManager");
        this.measurementManager = measurementManager;
    }

    public static Object deleteRegistrationsImpl(MeasurementApi measurementApi, DeletionRequest deletionRequest, Continuation<? super Unit> continuation) {
        new CancellableContinuation(1, ProductFragment.intercepted(continuation)).initCancellability();
        MeasurementManager manager = measurementApi.measurementManager;
        throw null;
    }

    public static Object getMeasurementApiStatusImpl(MeasurementApi measurementApi, Continuation<? super Integer> continuation) {
        // `initCancellability` runs before the manager receives the callback; the returned object
        // is either the status already delivered or `COROUTINE_SUSPENDED`, and in the second case
        // the status arrives later through the resumed continuation.
        CancellableContinuation cancellableContinuation = new CancellableContinuation(1, ProductFragment.intercepted(continuation));
        cancellableContinuation.initCancellability();
        measurementApi.measurementManager.getMeasurementApiStatus(new DirectExecutor(0), new app.receivers.ResumeCallback(cancellableContinuation));
        Object result = cancellableContinuation.getResult();
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        return result;
    }

    public static Object insertSourcesImpl(MeasurementApi measurementApi, JoinFormatter joinFormatter, Continuation<? super Unit> continuation) {
        // Runs a `ProcessCoroutine` inside a new coroutine scope; the suspended marker is passed
        // straight up, and any finished result is reduced to `Unit`.
        Object result = CoroutineScopeKt.coroutineScope(new ProcessCoroutine(measurementApi, null), continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public static Object registerSourceImpl(MeasurementApi measurementApi, Uri uri, InputEvent inputEvent, Continuation<? super Unit> continuation) {
        CancellableContinuation cancellableContinuation = new CancellableContinuation(1, ProductFragment.intercepted(continuation));
        cancellableContinuation.initCancellability();
        // The kind-0 `DirectExecutor` runs the outcome callback inline on whichever thread the
        // manager delivers it, adding no thread hop before the continuation resumes.
        measurementApi.measurementManager.registerSource(uri, inputEvent, new DirectExecutor(0), new app.receivers.ResumeCallback(cancellableContinuation));
        Object result = cancellableContinuation.getResult();
        // If registration already completed, its result is dropped and `Unit` returned; otherwise
        // the suspended marker tells the caller to wait for the callback.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public static Object registerTriggerImpl(MeasurementApi measurementApi, Uri uri, Continuation<? super Unit> continuation) {
        CancellableContinuation cancellableContinuation = new CancellableContinuation(1, ProductFragment.intercepted(continuation));
        cancellableContinuation.initCancellability();
        // Same wrapping as `registerSource`, without an input event.
        measurementApi.measurementManager.registerTrigger(uri, new DirectExecutor(0), new app.receivers.ResumeCallback(cancellableContinuation));
        Object result = cancellableContinuation.getResult();
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }

    public static Object registerWebSourceImpl(MeasurementApi measurementApi, WebSourceRequest webSourceRequest, Continuation<? super Unit> continuation) {
        new CancellableContinuation(1, ProductFragment.intercepted(continuation)).initCancellability();
        MeasurementManager manager = measurementApi.measurementManager;
        throw null;
    }

    public static Object registerWebTriggerImpl(MeasurementApi measurementApi, WebTriggerRequest webTriggerRequest, Continuation<? super Unit> continuation) {
        new CancellableContinuation(1, ProductFragment.intercepted(continuation)).initCancellability();
        MeasurementManager manager = measurementApi.measurementManager;
        throw null;
    }

    /**
     * Public entry points are overridable instance methods that pass `this` as the first argument
     * to the matching static `Impl`.
     */
    public Object deleteRegistrations(DeletionRequest deletionRequest, Continuation<? super Unit> continuation) {
        return deleteRegistrationsImpl(this, deletionRequest, continuation);
    }

    public Object getMeasurementApiStatus(Continuation<? super Integer> continuation) {
        return getMeasurementApiStatusImpl(this, continuation);
    }

    public Object insertSources(JoinFormatter joinFormatter, Continuation<? super Unit> continuation) {
        return insertSourcesImpl(this, joinFormatter, continuation);
    }

    public Object registerSource(Uri uri, InputEvent inputEvent, Continuation<? super Unit> continuation) {
        return registerSourceImpl(this, uri, inputEvent, continuation);
    }

    public Object registerTrigger(Uri uri, Continuation<? super Unit> continuation) {
        return registerTriggerImpl(this, uri, continuation);
    }

    public Object registerWebSource(WebSourceRequest webSourceRequest, Continuation<? super Unit> continuation) {
        return registerWebSourceImpl(this, webSourceRequest, continuation);
    }

    public Object registerWebTrigger(WebTriggerRequest webTriggerRequest, Continuation<? super Unit> continuation) {
        return registerWebTriggerImpl(this, webTriggerRequest, continuation);
    }
}
