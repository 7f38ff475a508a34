package app.auth

import net.openid.appauth.AuthState

class PidConfigCheckJob {
    suspend operator fun invoke() {
        PidAuthManager.awaitQrLogin()

        val pidState = PidAuthManager.getAuthState()
        // The config of the last authorization response takes priority over the top-level one.
        val config = pidState.authorizationServiceConfiguration
        // A new config is saved only when neither source has one.
        if (config == null) {
            PidAuthManager.pidConfig.createConfig().let { config ->
                PidAuthManager.saveAuthState(AuthState(config))
            }
        }
    }
}
