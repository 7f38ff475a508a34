/*
 * Forwards the given URI to the host's measurementApi.registerTrigger as a SessionHost extension.
 */
package app.billing.jobs

import android.net.Uri

suspend fun SessionHost.openUri(uri: Uri) {
    measurementApi.registerTrigger(uri)
}
