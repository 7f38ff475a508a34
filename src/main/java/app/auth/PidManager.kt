package app.auth

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select

/**
 * What a QR (device code) screen shows: Loading, a code to scan with the seconds left
 * (ActiveCodeState), Expired, or the approval (ApprovedState).
 */
interface PollState {
    object Loading : PollState

    /** The code expired, was denied or could not be had: the screen offers a retry. */
    object Expired : PollState
}

/** The countdown's copy of a code state with other seconds left. */
fun ActiveCodeState.copy(expiresInSeconds: Int) =
    ActiveCodeState(verificationUriComplete, expiresInSeconds, totalSeconds, userCode)

/**
 * The state of one QR login or subscription screen. start registers a device code, counts down
 * (qrExpiryCountdown) and polls for approval (tokenRequestExecutor); a retry request (closeEvents,
 * sent by the retry button) ends the round and starts a new one.
 */
class PidManager(val kind: Int) {
    val mutableState = MutableStateFlow<PollState>(PollState.Loading)
    val state: StateFlow<PollState> = mutableState
    val flowHolder: StateFlow<PollState> get() = state
    val closeEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Runs until cancelled with the screen. */
    suspend fun start(): Unit = coroutineScope {
        while (true) {
            val round = launch { runRound() }
            closeEvents.first()
            round.cancel()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun runRound() = coroutineScope {
        mutableState.value = PollState.Loading
        val info = PidAuthManager.registerQrLogin().info
        if (info == null) {
            mutableState.value = PollState.Expired
            return@coroutineScope
        }
        mutableState.value = ActiveCodeState(info.verificationUriComplete, info.expiresIn, info.expiresIn, info.userCode)
        val round = this
        val countdown = async { qrExpiryCountdown(info, this@PidManager, AtomicReference(), round) }
        // pollQrToken applies the tokens (applyQrLogin) when the code is approved.
        val poll = async { tokenRequestExecutor(info) as ApprovalResult }
        // The poll's answer (PollResultMapper) or the end of the countdown (ExpiredPollCoroutine),
        // whichever comes first, ends the round and cancels the other.
        val outcome = select<RoundOutcome> {
            poll.onAwait(PollResultMapper(countdown, null) as suspend (ApprovalResult) -> RoundOutcome)
            countdown.onAwait(ExpiredPollCoroutine(poll, null) as suspend (Any?) -> RoundOutcome)
        }
        // A denied, expired or failed round offers the retry.
        mutableState.value = when (outcome.status) {
            RoundStatus.APPROVED -> ApprovedState(outcome.accessToken)
            RoundStatus.DENIED, RoundStatus.EXPIRED, RoundStatus.ERROR -> PollState.Expired
        }
    }
}
