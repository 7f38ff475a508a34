/*
 * Bundles many one-argument callbacks into one class: `kind` picks the body of `invoke`, `target`
 * holds the object that body works on, and the `invoke` argument is the per-call input. Some
 * branches produce a value: a measurement wrapper, a parsed Intent or a rebuilt ad manifest.
 * Others resume a continuation, close or cancel `target`, or install a callback, and return
 * `Unit`. The manifest branches build their result through `toBuilder` and builders, and return
 * the built copy or, when nothing matches, the input as given.
 */
package app.measurement;

import app.lang.Unit;

import app.collections.ThrowHelper;

import app.functions.StateCallback;

import app.intrinsics.Intrinsics;
import app.intrinsics.Lambda;

import app.work.PidSetupWorker;

import app.resource.ErrorWrapper;
import app.resource.ManagedResource;
import app.resource.ResourceHolder;

import app.async.CancellableContinuation;

import ads_mobile_sdk.AdManifest;
import ads_mobile_sdk.AdResponse;
import ads_mobile_sdk.AdResponseList;
import ads_mobile_sdk.CallbackRegistry;
import ads_mobile_sdk.ManifestEntry;
import ads_mobile_sdk.ManifestUpdate;
import ads_mobile_sdk.MessageHandler;
import ads_mobile_sdk.SessionHolder;

import app.ads.CallbackHolder;

import app.strings.AdResponseBuilder;
import app.strings.AdResponseListsBuilder;
import app.strings.PoolsBuilder;
import app.strings.ResponsesListBuilder;

import android.adservices.measurement.MeasurementManager;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.chromium.net.UrlRequest;

// Single-argument lambda whose body is selected by kind.
public final class DispatchLambda extends Lambda implements StateCallback {
    /**
     * Chooses the branch in `invoke`; any value outside 0 to 8 runs the default branch, which
     * treats `target` as a `PidSetupWorker`.
     */
    public final int kind;
    /**
     * Captured object whose expected type depends on `kind`; `invoke` casts it unchecked, so a
     * wrong pairing fails with `ClassCastException` on the first call.
     */
    public final Object target;

    public DispatchLambda(int i, Object obj) {
        super(1);
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Context context = (Context) obj;
                Intrinsics.checkNotNullParameter(context, "it");
                Context context2 = (Context) this.target;
                Intrinsics.checkNotNullParameter(context2, "context");
                // A new `MeasurementApiImpl` is made on each call from the `MeasurementManager` of
                // the captured context, not of the argument; the argument is only null-checked.
                MeasurementManager measurementManager = MeasurementManager.get(context2);
                Intrinsics.checkNotNullExpressionValue(measurementManager, "get(context)");
                return new MeasurementApiImpl(measurementManager);
            // Kind 1 passes the argument on as the result of the captured continuation.
            case 1:
                ((CancellableContinuation) this.target).resumeWith(obj);
                return Unit.INSTANCE;
            // Kind 2 handles a resource finishing: a non-null error is queued to the sink inside
            // an `ErrorWrapper`, then the resource is closed only if its lazy value was already
            // created, so closing never forces creation.
            case 2:
                Throwable error = (Throwable) obj;
                ResourceHolder resourceHolder = (ResourceHolder) this.target;
                if (error != null) {
                    resourceHolder.sink.offer(new ErrorWrapper(error));
                }
                if (resourceHolder.lazy.isInitialized()) {
                    ((ManagedResource) resourceHolder.lazy.getValue()).close();
                }
                return Unit.INSTANCE;
            // Kind 3 cancels the captured request and ignores the argument.
            case 3:
                ((UrlRequest) this.target).cancel();
                return Unit.INSTANCE;
            // Kind 4 edits one response list, found by pool name from `type.name()` and then by
            // the update's key; if either lookup misses, the manifest is returned as given.
            case 4:
                AdManifest adManifest = (AdManifest) obj;
                Intrinsics.checkNotNullParameter(adManifest, "manifest");
                ManifestUpdate manifestUpdate = (ManifestUpdate) this.target;
                String name = manifestUpdate.type.name();
                ManifestEntry manifestEntry = (ManifestEntry) adManifest.getPoolsMap().get(name);
                if (manifestEntry != null) {
                    Map responseLists = manifestEntry.getAdResponseListsMap();
                    String key = manifestUpdate.key;
                    AdResponseList adResponseList = (AdResponseList) responseLists.get(key);
                    if (adResponseList != null) {
                        PoolsBuilder poolsBuilder = (PoolsBuilder) adManifest.toBuilder();
                        Intrinsics.checkNotNullExpressionValue(poolsBuilder.getPoolsMap(), "getPoolsMap(...)");
                        AdResponseListsBuilder adResponseListsBuilder = (AdResponseListsBuilder) manifestEntry.toBuilder();
                        Intrinsics.checkNotNullExpressionValue(adResponseListsBuilder.getAdResponseListsMap(), "getAdResponseListsMap(...)");
                        ResponsesListBuilder responsesListBuilder = (ResponsesListBuilder) adResponseList.toBuilder();
                        List responses = responsesListBuilder.getResponsesList();
                        Intrinsics.checkNotNullExpressionValue(responses, "getResponsesList(...)");
                        Iterator it = responses.iterator();
                        Intrinsics.checkNotNullParameter(it, "delegate");
                        // `i` tracks each element's position so a rewritten response replaces the
                        // one at the same index.
                        int i = 0;
                        // Responses with the update's id in state 3 are rewritten to state 2.
                        while (it.hasNext()) {
                            Object element = it.next();
                            int nextIndex = i + 1;
                            // Stops with an index-overflow error if the counter has wrapped
                            // negative, i.e. past `Integer.MAX_VALUE` elements.
                            if (i < 0) {
                                ThrowHelper.throwIndexOverflow();
                                throw null;
                            }
                            AdResponse adResponse = (AdResponse) element;
                            // Example: three responses with matching ids and states 3, 1, 3 end
                            // with states 2, 1, 2; a response with a different id keeps state 3.
                            if (Intrinsics.areEqual(adResponse.getId(), manifestUpdate.id) && adResponse.getState() == 3) {
                                Intrinsics.checkNotNullExpressionValue(responsesListBuilder.getResponsesList(), "getResponsesList(...)");
                                AdResponseBuilder adResponseBuilder = (AdResponseBuilder) adResponse.toBuilder();
                                adResponseBuilder.setState(2);
                                AdResponse adResponse2 = (AdResponse) adResponseBuilder.build();
                                // `copyOnWrite` is called before the builder's instance is written
                                // directly, the same order used before every direct write in this
                                // class.
                                responsesListBuilder.copyOnWrite();
                                ((AdResponseList) responsesListBuilder.instance).setResponse(i, adResponse2);
                            }
                            i = nextIndex;
                        }
                        // The rebuilt list goes back under the same key, then the entry under the
                        // same pool name, so other lists and pools carried by the builders stay as
                        // they were.
                        AdResponseList adResponseList2 = (AdResponseList) responsesListBuilder.build();
                        Intrinsics.checkNotNullParameter(key, "key");
                        adResponseListsBuilder.putAdResponseLists(key, adResponseList2);
                        ManifestEntry manifestEntry2 = (ManifestEntry) adResponseListsBuilder.build();
                        Intrinsics.checkNotNullParameter(name, "key");
                        poolsBuilder.putPools(name, manifestEntry2);
                        // Replacing the local lets the single return hand back either the rebuilt
                        // copy or the untouched input.
                        adManifest = (AdManifest) poolsBuilder.build();
                    }
                }
                return adManifest;
            case 5:
                ((app.calls.Cancellable) this.target).cancel();
                return Unit.INSTANCE;
            // Kind 6 parses a URI string into an Intent with flags 0; a parse failure is logged
            // through the captured handler's logger and yields null instead of propagating.
            case 6:
                String uri = (String) obj;
                Intrinsics.checkNotNullParameter(uri, "it");
                try {
                    return Intent.parseUri(uri, 0);
                } catch (Exception e) {
                    ((MessageHandler) this.target).logger.error("Invalid intent Uri for canOpenIntents gmsg", (Throwable) e);
                    return null;
                }
            // Kind 7 clears every pool of the manifest and stores `target` as its value, whatever
            // the manifest held before.
            case 7:
                AdManifest adManifest2 = (AdManifest) obj;
                Intrinsics.checkNotNullParameter(adManifest2, "manifest");
                PoolsBuilder poolsBuilder2 = (PoolsBuilder) adManifest2.toBuilder();
                Intrinsics.checkNotNullExpressionValue(poolsBuilder2.getPoolsMap(), "getPoolsMap(...)");
                poolsBuilder2.copyOnWrite();
                ((AdManifest) poolsBuilder2.instance).getMutablePoolsMap().clear();
                String value = (String) this.target;
                Intrinsics.checkNotNullParameter(value, "value");
                poolsBuilder2.copyOnWrite();
                ((AdManifest) poolsBuilder2.instance).setValue(value);
                return (AdManifest) poolsBuilder2.build();
            // Kind 8 records the argument as the registry's callback and dispatches it while
            // holding the registry's monitor, so other code synchronizing on the registry cannot
            // run between the assignment and the dispatch.
            case 8:
                CallbackHolder callbackHolder = (CallbackHolder) obj;
                CallbackRegistry callbackRegistry = ((SessionHolder) this.target).registry.getCallbackRegistry();
                synchronized (callbackRegistry) {
                    synchronized (callbackRegistry) {
                        callbackRegistry.callback = callbackHolder;
                    }
                    callbackRegistry.dispatch(callbackHolder);
                    return Unit.INSTANCE;
                }
            // Any other kind calls `cancel(false)` on the captured worker and ignores the
            // argument.
            default:
                ((PidSetupWorker) this.target).cancel(false);
                return Unit.INSTANCE;
        }
    }
}
