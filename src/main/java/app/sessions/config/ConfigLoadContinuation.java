/*
 * Resumption state for ConfigLoader.loadConfigs: invokeSuspend saves the resumed value, sets the
 * sign bit of stateBits as a resumption mark, and re-enters loadConfigs with itself.
 */
package app.sessions.config;

public final class ConfigLoadContinuation extends G6.c_2 {
	public int stateBits;
	public final ConfigLoader owner;
	public Object resumeValue;
	public ConfigLoader provider;

	public ConfigLoadContinuation(ConfigLoader configLoader, G6.c_2 continuationImpl) {
		super(continuationImpl);
		this.owner = configLoader;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		Object obj2 = obj;
		this.resumeValue = obj2;
		this.stateBits |= Integer.MIN_VALUE;
		return this.owner.loadConfigs(this);
	}
}
