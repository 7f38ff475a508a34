/*
 * Only awaits PidAuthManager.ensureQrReady, the same call as PidRegistrationJob.
 */
package app.auth

class PidWarmupJob {
    suspend operator fun invoke() {
        PidAuthManager.ensureQrReady()
    }
}
