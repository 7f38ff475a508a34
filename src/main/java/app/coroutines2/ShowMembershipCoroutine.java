/*
 * Shows the membership page through the MembershipPageLauncher held in MembershipProxy when one is
 * present; the body has no suspension point.
 */
package app.coroutines2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kr.co.sysavan.cocos2dx.common.MembershipProxy;

import membership.setup.MembershipPageLauncher;

public final class ShowMembershipCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {


	/**
	 * The int goes to the base class as its arity; create always passes 2, which matches the two
	 * arguments of invoke.
	 */
	public ShowMembershipCoroutine( int i, Continuation continuation) {
		super(i, continuation);
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new ShowMembershipCoroutine(2, continuation);
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		return ((ShowMembershipCoroutine) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		ResultKt.throwOnFailure(obj);
		// When get() yields null, the request is dropped without any error or log.
		MembershipPageLauncher membershipPageLauncher = (MembershipPageLauncher) MembershipProxy.membershipPageLauncher.get();
		if (membershipPageLauncher != null) {
			membershipPageLauncher.show();
		}
		return Unit.INSTANCE;
	}

}
