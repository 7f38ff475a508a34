/*
 * Keeps the suspended state of KeyedMutexRunner.runLocked; when resumed, it records the result and
 * calls that method again with itself.
 */
package app.download;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepContinuation extends ContinuationImpl {
    public Object payload;
    public String path;
    public Object source;
    public j7.a_2 cursor;
    public final KeyedMutexRunner owner;
    public Object result;
    public int resumeState;

    public StepContinuation(KeyedMutexRunner owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.resumeState |= Integer.MIN_VALUE;
        // Both arguments are null, so only this object and its saved fields are handed back.
        return this.owner.runLocked(null, null, this);
    }
}
