/*
 * Serves session settings from the application's manifest meta-data, which the constructor reads
 * once. Each getter answers null when its key is missing, so an unset entry stays distinct from
 * false or zero. fetchConfigs returns n_2.a straight away without loading anything.
 */
package app.sessions.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import P6.i;

import d2.E_2;

public final class ManifestSessionConfigProvider implements SessionConfigProvider {
	public final Bundle metaData;

	public ManifestSessionConfigProvider(Context appContext) {
		try {
			i.e(appContext, "appContext");
			// Flag 128 is PackageManager.GET_META_DATA; without it the returned ApplicationInfo
			// carries no meta-data bundle.
			ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), 128);
			Bundle bundle = info.metaData;
			Bundle bundle2 = bundle;
			// An app with no meta-data gets Bundle.EMPTY, so the getters never read from a null
			// bundle.
			if (bundle == null) {
				Bundle bundle3 = Bundle.EMPTY;
				bundle2 = bundle3;
			}
			this.metaData = bundle2;
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	@Override
	public final Boolean getSessionEnabled() {
		if (this.metaData.containsKey("firebase_sessions_enabled")) {
			return Boolean.valueOf(this.metaData.getBoolean("firebase_sessions_enabled"));
		}
		return null;
	}

	@Override
	public final Object fetchConfigs(E6.d_2 continuation) {
		return A6.n_2.a;
	}

	@Override
	public final Double getSessionSamplingRate() {
		if (this.metaData.containsKey("firebase_sessions_sampling_rate")) {
			return Double.valueOf(this.metaData.getDouble("firebase_sessions_sampling_rate"));
		}
		return null;
	}

	@Override
	public final Z6.a_2 getSessionRestartTimeout() {
		long timeout;
		if (this.metaData.containsKey("firebase_sessions_sessions_restart_timeout")) {
			// The stored int is taken as a count of seconds, so 1800 means half an hour, and is
			// passed to E_2.I with that unit.
			timeout = E_2.I(this.metaData.getInt("firebase_sessions_sessions_restart_timeout"), Z6.c_2.SECONDS);
			return new Z6.a_2(timeout);
		}
		return null;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
