/*
 * Calls action about once a second while scope is active, and each pause starts only after action
 * returns.
 */
package app.timer

import app.strings.SuspendAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun RetryLoop(
    scope: CoroutineScope,
    action: SuspendAction
) {
    delay(0)
    while (scope.isActive) {

        action()

        delay(1_000)
    }
}
