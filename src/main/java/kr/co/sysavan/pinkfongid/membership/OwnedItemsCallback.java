/*
 * Turns the Result of an owned-items query into a LogoutResult integer for an optional Kotlin
 * callback. A Success becomes Ok, an Error becomes Failure, and any other Result type throws
 * NoWhenBranchMatchedException.
 */
package kr.co.sysavan.pinkfongid.membership;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import kr.co.sysavan.pinkfongid.membership.data.LogoutResult;
import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;
import kr.co.sysavan.pinkfongid.membership.data.Result;

final class OwnedItemsCallback extends Lambda<Unit> implements Function1<Result<? extends List<? extends OwnedItem>>, Unit> {
    private final Function1<? super Integer, Unit> callback;

    /**
     * The value is worked out before the callback is checked for null, so even with no callback an
     * unexpected Result type still throws.
     */
    public final void handleResult(Result<? extends List<OwnedItem>> it) {
        int value;
        Intrinsics.checkNotNullParameter(it, "it");
        if (it instanceof Result.Success) {
            value = LogoutResult.Ok.getValue();
        } else {
            if (!(it instanceof Result.Error)) {
                throw new NoWhenBranchMatchedException();
            }

            value = LogoutResult.Failure.getValue();
        }

        int result = value;
        Function1<? super Integer, Unit> target = OwnedItemsCallback.this.callback;
        // With a null callback the result is dropped without any error.
        if (target != null) {
            target.invoke(result);
        }
    }

    @Override
    public Unit invoke(Result<? extends List<? extends OwnedItem>> result) {
        // The cast only narrows the generic wildcard; because of erasure it performs no runtime
        // check.
        this.handleResult((Result<? extends List<OwnedItem>>) result);
        return Unit.INSTANCE;
    }

    OwnedItemsCallback(Function1<? super Integer, Unit> callback) {
        // An arity of 1 marks this object as a one-argument Kotlin function.
        super(1);
        this.callback = callback;
    }


}
