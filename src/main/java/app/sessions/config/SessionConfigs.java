/*
 * Value holder for five optional session settings, any of which may be null. equals compares each
 * field pair through i.a in declaration order. hashCode folds the field hashes with multiplier 31,
 * using 0 for a null field, so equal instances hash alike. toString names every field.
 */
package app.sessions.config;

import P6.i;

public final class SessionConfigs {
	public final Boolean sessionEnabled;
	public final Double sessionSamplingRate;
	public final Integer sessionRestartTimeout;
	public final Integer cacheDuration;
	public final Long cacheUpdatedTime;

	public SessionConfigs(Boolean sessionEnabled, Double sessionSamplingRate, Integer sessionRestartTimeout, Integer cacheDuration, Long cacheUpdatedTime) {
		this.sessionEnabled = sessionEnabled;
		this.sessionSamplingRate = sessionSamplingRate;
		this.sessionRestartTimeout = sessionRestartTimeout;
		this.cacheDuration = cacheDuration;
		this.cacheUpdatedTime = cacheUpdatedTime;
	}

	@Override
	public final boolean equals(Object object) {
		// The identity check comes first, and an object of any other type is never equal.
		if (this == object) {
			return true;
		}
		if (!(object instanceof SessionConfigs)) {
			return false;
		}
		SessionConfigs sessionConfigs = (SessionConfigs) object;
		if (!i.a(this.sessionEnabled, sessionConfigs.sessionEnabled)) {
			return false;
		}
		if (!i.a(this.sessionSamplingRate, sessionConfigs.sessionSamplingRate)) {
			return false;
		}
		if (!i.a(this.sessionRestartTimeout, sessionConfigs.sessionRestartTimeout)) {
			return false;
		}
		if (!i.a(this.cacheDuration, sessionConfigs.cacheDuration)) {
			return false;
		}
		return i.a(this.cacheUpdatedTime, sessionConfigs.cacheUpdatedTime);
	}

	@Override
	public final int hashCode() {
		int hashCode = 0;
		Boolean bool = this.sessionEnabled;
		int i = 0;
		if (bool != null) {
			i = bool.hashCode();
		}
		Double d = this.sessionSamplingRate;
		int i2 = 0;
		if (d != null) {
			i2 = d.hashCode();
		}
		Integer num = this.sessionRestartTimeout;
		int i3 = 0;
		if (num != null) {
			i3 = num.hashCode();
		}
		Integer num2 = this.cacheDuration;
		int i4 = 0;
		if (num2 != null) {
			i4 = num2.hashCode();
		}
		Long l = this.cacheUpdatedTime;
		if (l != null) {
			hashCode = l.hashCode();
		}
		// Example: sessionEnabled true (hash 1231) with every other field null gives 1231 * 31^4 =
		// 1231 * 923521 = 1136854351. Larger sums wrap around in int arithmetic.
		return (((((((i * 31) + i2) * 31) + i3) * 31) + i4) * 31) + hashCode;
	}

	@Override
	public final String toString() {
		return "SessionConfigs(sessionEnabled=" + this.sessionEnabled + ", sessionSamplingRate=" + this.sessionSamplingRate + ", sessionRestartTimeout=" + this.sessionRestartTimeout + ", cacheDuration=" + this.cacheDuration + ", cacheUpdatedTime=" + this.cacheUpdatedTime + ')';
	}
}
