/*
 * Keeps the suspended state of PatchManager.loadDefaultListData; when resumed, it saves the result
 * and calls that method again with itself.
 */
package app.download;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfigContinuation extends ContinuationImpl {
    public final PatchManager owner;
    public PatchManager current;
    public Object result;
    public int resumeState;

    public ConfigContinuation(PatchManager owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // ORing keeps the low bits of resumeState and only raises the sign bit.
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.loadDefaultListData(this);
    }
}
