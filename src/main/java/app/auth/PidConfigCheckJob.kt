package app.auth

import app.authstate.AuthState

class PidConfigCheckJob {
    suspend operator fun invoke() {
        PidAuthManager.awaitQrLogin()

        val pidState = PidAuthManager.authState
        val detail = pidState.detail
        // A config inside detail takes priority over the top-level one.
        val config = if (detail != null) detail.state.config else pidState.config
        // A new config is saved only when neither source has one.
        if (config == null) {
            PidAuthManager.pidConfig.createConfig().let { config ->
                PidAuthManager.saveAuthState(AuthState(config))
            }
        }
    }
}
