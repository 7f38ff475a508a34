/*
 * Coroutine body that, when there is a current activity, checks the membership helper's owned
 * items and takes one of two paths. If an item is owned and the activity is still running, it
 * shows a dialog whose negative button, positive button and dismissal all report to one
 * HexFormatter. In every other case it starts a FetchMembership job whose callback wraps that same
 * HexFormatter. Scheduler.helper must be set before this runs, or an uninitialized-property
 * exception is thrown.
 */
package app.coroutines2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import app.format.HexFormatter;

import app.market.ActivityHolder;

import app.schedule.Scheduler;

import app.scope.CoroutineScopeHolder;

import app.sync.DismissHandler;

import membership.flow.FetchMembership;

import membership.flow.MembershipContext;

import membership.setup.ButtonListener;

import java.util.Collection;

import java.util.Iterator;

import kr.co.sysavan.pinkfongid.membership.data.OwnedItem;

public final class CheckOwnedItems extends G6.i implements Function2 {
    @Override
    public final Continuation create(Continuation completion, Object value) {
        return new CheckOwnedItems(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CheckOwnedItems task = (CheckOwnedItems) create((Continuation) completion, scope);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        I4.C_2.q(result);
        CoroutineScopeHolder scope = ActivityHolder.scope;
        Activity activity = ActivityHolder.getCurrentActivity();
        if (activity != null) {
            // One handler instance is shared by both buttons, the dismiss listener and the fetch
            // callback, so every outcome reaches the same object.
            HexFormatter handler = new HexFormatter(15);
            MembershipContext helper = Scheduler.helper;
            if (helper == null) {
                // Reading Scheduler.helper while it is unset throws here, with the property name,
                // instead of failing later on a null.
                Intrinsics.throwUninitializedPropertyAccessException("helper");
            }
            Iterable items = (Iterable) helper.ownedItems.getValue();
            // 1 when any item is owned, 0 otherwise
            int ownedFlag = 0;
            // An empty Collection skips the scan and leaves the flag at 0. Any other Iterable is
            // walked until the first owned item: for items [not owned, owned, not owned] the loop
            // stops at the second item and sets 1.
            if (!(items instanceof Collection) || !((Collection) items).isEmpty()) {
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    if (((OwnedItem) iterator.next()).isOwned()) {
                        ownedFlag = 1;
                        break;
                    }
                }
            }
            if (ownedFlag == 1) {
                // A finishing activity can't host a dialog, so in that case an owned item leads to
                // the same membership fetch as the path where nothing is owned.
                if (activity.isFinishing()) {
                    MembershipContext membershipHelper = Scheduler.helper;
                    if (membershipHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("helper");
                    }
                    B6.a_2 resultCallback = new B6.a_2(13, handler);
                    a7.E_2.w(membershipHelper, null, null, new FetchMembership(membershipHelper, resultCallback, null), 3);
                } else {
                    h.g_2 builder = new h.g_2(activity);
                    builder.a(2131886245);
                    // Each ButtonListener carries the shared handler plus 0 for the negative
                    // button and 1 for the positive button.
                    h.g_2 configured = builder.setNegativeButton(2131886299, new ButtonListener(handler, 0))
                            .setPositiveButton(2131886293, new ButtonListener(handler, 1));
                    DismissHandler dismissHandler = new DismissHandler(2, handler);
                    configured.a.l = dismissHandler;
                    configured.create().show();
                }
            } else {
                if (ownedFlag != 0) {
                    throw new A6.b_2(0, 0);
                }
                // The helper is read and checked again here instead of reusing the value read
                // before the scan.
                MembershipContext membershipHelper = Scheduler.helper;
                if (membershipHelper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("helper");
                }
                B6.a_2 resultCallback = new B6.a_2(13, handler);
                a7.E_2.w(membershipHelper, null, null, new FetchMembership(membershipHelper, resultCallback, null), 3);
            }
        }
        return Unit.INSTANCE;
    }

    public CheckOwnedItems(int arity, Continuation completion) {
        super(arity, completion);
    }
}
