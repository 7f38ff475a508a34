package app.auth

import java.util.concurrent.atomic.AtomicReference
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Ticks every 250 ms, updating the remaining seconds in [codeRef]'s code state.
 * At two seconds or less, launches a single [credentialRefreshJob] in [scope]
 * unless [expiryJobRef] already holds a job.
 */
internal suspend fun CoroutineScope.qrExpiryCountdown(
    deviceCodeInfo: DeviceCodeInfo,
    codeRef: PidManager,
    expiryJobRef: AtomicReference<Any?>,
    scope: CoroutineScope
): Any? {
    // expiresIn counts seconds, so 300 puts the deadline 300,000 ms ahead.
    val deadlineMs = System.currentTimeMillis() + deviceCodeInfo.expiresIn * 1_000L
    var prevSeconds = -1

    while (true) {
        val remainingMs = (deadlineMs - System.currentTimeMillis()).coerceAtLeast(0L)
        // Rounds up: 1,200 ms left shows 2, and 0 appears only at the deadline.
        val seconds = ceil(remainingMs / 1_000.0).toInt()

        // State changes about once a second, not on every 250 ms tick.
        if (seconds != prevSeconds) {
            val prevState = codeRef.mutableState.value
            if (prevState is ActiveCodeState) {
                val updated = prevState.copy(expiresInSeconds = seconds)
                codeRef.mutableState.value = updated
            }
            prevSeconds = seconds
        }

        // The reference stays set after the first launch, so later ticks do not start another.
        if (seconds <= 2 && expiryJobRef.get() == null) {
            expiryJobRef.set(scope.launch { credentialRefreshJob() })
        }

        // Stops only after the 0 state has been written.
        if (seconds <= 0) break

        delay(250L)
    }

    return Unit
}
