package app.sessions.config;

/**
 * Source of session settings. A null result means this source does not set that value.
 */
public interface SessionConfigProvider {
	Object fetchConfigs(E6.d_2 continuation);

	Boolean getSessionEnabled();

	Z6.a_2 getSessionRestartTimeout();

	Double getSessionSamplingRate();
}
