/*
 * Forwards a URI and its input event to measurementApi.registerSource as a SessionHost extension.
 */
package app.billing.jobs

import android.net.Uri
import android.view.InputEvent

suspend fun SessionHost.processInputEvent(uri: Uri, inputEvent: InputEvent) {
    measurementApi.registerSource(uri, inputEvent)
}
