/*
 * Sends deep-link registrations to an HTTP endpoint and builds their payloads from patcher events.
 * buildRegistrationData gathers the package name, the event's deep-link uuid, a device id, the
 * event URL and the event id into a RegisterPayload. register turns that payload into JSON, posts
 * it on the IO dispatcher and returns the response body wrapped in a Result.
 */
package app.deeplink

import app.config.JoinFormatter
import app.market.AppContext
import app.market.Logger
import app.net.Http
import app.net.await
import app.patcher.PatcherEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.sysavan.sscore.SSUDID

internal object DeepLinkRegistrar {
    private const val APP_LINK_TEST_SERVER_URL = "https://app-link-test.example/api/v1/deeplinks"
    private const val APP_LINK_SERVER_URL = "https://app-link.example/api/v1/deeplinks"

    private val logger: Logger by lazy { loggerFor<DeepLinkRegistrar>() }

    suspend fun register(request: RegisterPayload): Result<String> = withContext(Dispatchers.IO) {
        // Any thrown exception, from serialization or the network, becomes a failed Result and is
        // logged instead of reaching the caller.
        runCatching {
            val jsonBody = request.toJson().toString()
            // The endpoint is chosen on each call, so a change to the test-server setting applies
            // from the next registration.
            val url = when {
                JoinFormatter.isTestServer() -> APP_LINK_TEST_SERVER_URL
                else -> APP_LINK_SERVER_URL
            }
            logger.info("register request: POST $url $jsonBody")
            val call = Http.post(AppContext.client, url, jsonBody)
            // use closes the response, and a missing body gives an empty string rather than a
            // failure.
            call.await().use { resp ->
                resp.body?.string() ?: ""
            }
        }.onSuccess { ret ->
            logger.info("register response: $ret")
        }.onFailure { t ->
            logger.error("register failed", t)
        }
    }

    suspend fun buildRegistrationData(event: PatcherEvent): RegisterPayload {
        val packageName = AppContext.context.packageName
        val uuid = event.deeplink.uuid
        val deviceID = SSUDID.getOrCreateUdid()
        val eventTag = event.url
        val eventId = event.eventId
        return RegisterPayload(
            packageName = packageName,
            uuid = uuid,
            appGUID = deviceID,
            eventTag = eventTag,
            eventId = eventId,
        )
    }
}
