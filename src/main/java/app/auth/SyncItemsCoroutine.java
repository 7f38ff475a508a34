/*
 * Coroutine body that syncs owned items through MembershipProxy and then checks authorization, but
 * only when a membership object was supplied; with null it does nothing. Only the presence of
 * membership is checked. The body never suspends, so invoke completes it at once and returns Unit.
 */
package app.auth;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kr.co.sysavan.cocos2dx.common.MembershipProxy;

public final class SyncItemsCoroutine extends G6.i implements Function2 {
    public final h1.d_2 membership;

    public SyncItemsCoroutine(h1.d_2 membership, E6.d_2 continuation) {
        super(2, continuation);
        this.membership = membership;
    }

    @Override
    public final E6.d_2 create(E6.d_2 continuation, Object obj) {
        return new SyncItemsCoroutine(this.membership, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        a7.C_2 coroutineScope = (a7.C_2) scope;
        SyncItemsCoroutine coroutine = (SyncItemsCoroutine) create((E6.d_2) completion, coroutineScope);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        I4.C_2.q(obj);
        if (this.membership != null) {
            // Items are synced before the authorization check, and syncOwnedItems is called with
            // false.
            MembershipProxy.syncOwnedItems(false);
            MembershipProxy.checkAuthorized();
        }
        return Unit.INSTANCE;
    }
}
