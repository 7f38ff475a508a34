/*
 * Resumption state for SessionConfigFetcher.fetchConfigs: invokeSuspend stores the resumed value,
 * sets the sign bit of stateBits to mark a resumption, and passes itself back in.
 */
package app.sessions.config;

public final class ConfigFetchContinuation extends G6.c_2 {
	public j7.a_2 sessionCache;
	public int stateBits;
	public final SessionConfigFetcher owner;
	public Object resumeValue;
	public Object fetchResult;

	public ConfigFetchContinuation(SessionConfigFetcher sessionConfigFetcher, G6.c_2 continuationImpl) {
		super(continuationImpl);
		this.owner = sessionConfigFetcher;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		Object obj2 = obj;
		this.resumeValue = obj2;
		this.stateBits |= Integer.MIN_VALUE;
		return this.owner.fetchConfigs(this);
	}
}
