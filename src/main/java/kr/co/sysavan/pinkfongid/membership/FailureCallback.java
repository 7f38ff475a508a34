/*
 * Wraps a Runnable as a Kotlin no-argument function that returns Unit. Membership passes it to
 * QuizDialog as the kids-lock failure handler, and invoke simply runs the Runnable.
 */
package kr.co.sysavan.pinkfongid.membership;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FailureCallback extends Lambda<Unit> implements Function0<Unit> {
    private final Runnable onFail;

    public final void runFailure() {
        this.onFail.run();
    }

    @Override
    public Unit invoke() {
        this.runFailure();
        return Unit.INSTANCE;
    }

    FailureCallback(Runnable onFail) {
        super(0);
        this.onFail = onFail;
    }

}
