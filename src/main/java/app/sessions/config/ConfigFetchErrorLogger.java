/*
 * Coroutine block that writes a failed remote config fetch message to the Android error log under
 * the tag SessionConfigFetcher. invoke casts its first argument to String, lets create build a new
 * instance holding that message and the given completion, and runs it at once. invokeSuspend logs
 * and returns n_2.a without suspending.
 */
package app.sessions.config;

import A6.n_2;

import I4.C_2;

import O6.p_2;

import android.util.Log;

public final class ConfigFetchErrorLogger extends G6.i implements p_2 {
	public Object errorMessage;

	@Override
	public final E6.d_2 create(E6.d_2 completion, Object errorMessage) {
		ConfigFetchErrorLogger logger = new ConfigFetchErrorLogger(2, completion);
		logger.errorMessage = errorMessage;
		return logger;
	}

	@Override
	public final Object invoke(Object errorMessage, Object completion) {
		String errorMessage2 = (String) errorMessage;
		return ((ConfigFetchErrorLogger) create((E6.d_2) completion, errorMessage2)).invokeSuspend(n_2.a);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		F6.a_2 suspended = F6.a_2.COROUTINE_SUSPENDED;
		C_2.q(result);
		String str = (String) errorMessage;
		Log.e("SessionConfigFetcher", "Error failing to fetch the remote configs: " + str);
		return n_2.a;
	}

	public ConfigFetchErrorLogger(int arity, E6.d_2 completion) {
		super(arity, completion);
	}
}
