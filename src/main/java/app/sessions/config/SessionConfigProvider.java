/*
 * Source of session settings; boxed return types let an implementation answer null for a setting
 * it lacks.
 */
package app.sessions.config;

public interface SessionConfigProvider {
	Object fetchConfigs(kotlin.coroutines.Continuation continuation);

	Boolean getSessionEnabled();

	kotlin.time.Duration getSessionRestartTimeout();

	Double getSessionSamplingRate();
}
