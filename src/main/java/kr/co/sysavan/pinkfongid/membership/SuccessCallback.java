/*
 * Wraps a Runnable as a Kotlin no-argument function that returns Unit. Membership passes it to
 * QuizDialog as the kids-lock success handler, and invoke simply runs the Runnable.
 */
package kr.co.sysavan.pinkfongid.membership;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SuccessCallback extends Lambda<Unit> implements Function0<Unit> {
    private final Runnable onSuccess;

    public final void runSuccess() {
        this.onSuccess.run();
    }

    @Override
    public Unit invoke() {
        this.runSuccess();
        return Unit.INSTANCE;
    }

    SuccessCallback(Runnable onSuccess) {
        super(0);
        this.onSuccess = onSuccess;
    }

}
