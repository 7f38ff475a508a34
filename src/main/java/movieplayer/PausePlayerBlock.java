/*
 * Coroutine body that pauses helper.player. invoke makes a fresh copy bound to the given
 * completion through create, then runs invokeSuspend at once. That call rethrows a failed resume
 * result before pausing and returns Unit, so it finishes without suspending.
 */
package movieplayer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kr.co.sysavan.exoplayer_npk.ExoPlayerHelper;

/** Pauses the helper's player, on the helper's scope (launched by PauseCoroutine). */
public final class PausePlayerBlock extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
	public final ExoPlayerHelper helper;

	public PausePlayerBlock(ExoPlayerHelper helper, Continuation continuation) {
		// Arity 2 matches Function2's scope and completion arguments.
		super(2, continuation);
		this.helper = helper;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new PausePlayerBlock(helper, continuation);
	}

	@Override
	public final Object invoke(Object scope, Object completion) {
		return ((PausePlayerBlock) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		ResultKt.throwOnFailure(obj);
		helper.player.pause();
		return Unit.INSTANCE;
	}
}
