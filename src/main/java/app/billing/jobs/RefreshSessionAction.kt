/*
 * Returns whatever measurementApi.getMeasurementApiStatus yields for this SessionHost.
 */
package app.billing.jobs

suspend fun SessionHost.refreshSession() = measurementApi.getMeasurementApiStatus()
