package app.auth

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** What a QR (device code) screen shows. */
sealed class QrScreenState {
    object Loading : QrScreenState()

    /** A code to scan, with the seconds left before it expires. */
    data class Code(val info: DeviceCodeInfo, val remainingSeconds: Int) : QrScreenState()

    /** The code expired, was denied or could not be had: the screen offers a retry. */
    object Expired : QrScreenState()

    /** Signed in on the other device. */
    data class Approved(val result: ApprovalResult) : QrScreenState()
}

/**
 * The state of one QR login or subscription screen. start registers a device code, counts down
 * and polls for approval; a retry request (closeEvents, sent by the retry button) ends the round
 * and starts a new one.
 */
class PidManager(val kind: Int) {
    val mutableState = MutableStateFlow<QrScreenState>(QrScreenState.Loading)
    val state: StateFlow<QrScreenState> = mutableState
    val flowHolder: StateFlow<QrScreenState> get() = state
    val closeEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Runs until cancelled with the screen. */
    suspend fun start(): Unit = coroutineScope {
        while (true) {
            val round = launch { runRound() }
            closeEvents.first()
            round.cancel()
        }
    }

    private suspend fun runRound() = coroutineScope {
        mutableState.value = QrScreenState.Loading
        val info = PidAuthManager.registerQrLogin().info
        if (info == null) {
            mutableState.value = QrScreenState.Expired
            return@coroutineScope
        }
        val countdown = launch {
            for (seconds in info.expiresIn downTo 0) {
                mutableState.value = QrScreenState.Code(info, seconds)
                delay(1000L)
            }
        }
        val result = PidAuthManager.pollQrToken(info.deviceCode, info.deviceSecret, info.expiresIn, info.interval)
        countdown.cancel()
        mutableState.value = if (result.status == ApprovalStatus.APPROVED) QrScreenState.Approved(result) else QrScreenState.Expired
    }
}
