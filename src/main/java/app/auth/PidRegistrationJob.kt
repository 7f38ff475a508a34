/*
 * Only awaits PidAuthManager.ensureQrReady, adding no steps of its own.
 */
package app.auth

class PidRegistrationJob {
    suspend operator fun invoke() {
        PidAuthManager.ensureQrReady()
    }
}
