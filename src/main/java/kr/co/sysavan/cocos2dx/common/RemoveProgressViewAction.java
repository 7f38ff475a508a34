/*
 * Detaches a ProgressDlg's overlay view from its parent, as the coroutine body that
 * ProgressDlg.dismiss launches on its main scope. create copies the dialog reference into a fresh
 * instance, and invoke runs that copy's invokeSuspend at once.
 */
package kr.co.sysavan.cocos2dx.common;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class RemoveProgressViewAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MembershipProxy.ProgressDlg progressDlg;

    public RemoveProgressViewAction(MembershipProxy.ProgressDlg progressDlg, Continuation completion) {
        super(2, completion);
        this.progressDlg = progressDlg;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new RemoveProgressViewAction(this.progressDlg, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((RemoveProgressViewAction)this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        ResultKt.throwOnFailure($result);
        View view = this.progressDlg.relLayout;
        // If dismiss runs before relLayout is set, this throws
        // UninitializedPropertyAccessException naming relLayout.
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("relLayout");
            throw null;
        }

        ViewParent parent = view.getParent();
        // A view with no parent is left alone, so a second dismiss does nothing.
        if (parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeView(view);
        }

        return Unit.INSTANCE;
    }
}
