/*
 * Keeps the suspended state of PatchManager.processPatch, with fields that hold values saved
 * between its steps.
 */
package app.download;

import app.patcher.VersionConfig;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public PatchManager owner;
    public Object input;
    public Object savedSource;
    public Object savedFile;
    public Object savedTarget;
    public VersionConfig parsed;
    public int resumeState;

    @Override
    public final Object invokeSuspend(Object $result) {
        this.input = $result;
        this.resumeState |= Integer.MIN_VALUE;
        PatchManager instance = PatchManager.instance;
        // All three arguments are null here, so only this continuation, with its stored input and
        // saved fields, is passed on.
        return PatchManager.processPatch(null, null, null, this);
    }

    public ResultContinuation(Continuation completion) {
        super(completion);
    }
}
