/*
 * Resumption state for SessionConfigUpdater.updateConfigValue: invokeSuspend saves the result,
 * flags resumption in the sign bit of stateBits, and re-enters with null for the first two
 * arguments, relying on this object instead.
 */
package app.sessions.config;

public final class ConfigUpdateContinuation extends G6.c_2 {
	public int stateBits;
	public final SessionConfigUpdater owner;
	public Object result;

	public ConfigUpdateContinuation(SessionConfigUpdater sessionConfigUpdater, G6.c_2 continuationImpl) {
		super(continuationImpl);
		this.owner = sessionConfigUpdater;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		Object obj2 = obj;
		this.result = obj2;
		this.stateBits |= Integer.MIN_VALUE;
		return this.owner.updateConfigValue(null, null, this);
	}
}
