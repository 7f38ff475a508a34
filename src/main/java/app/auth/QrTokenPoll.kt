package app.auth

import core.CoreApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/**
 * Posts the device code and secret as a form body to the configured endpoint and returns the reply
 * parsed as JSON.
 */
private suspend fun CoroutineScope.qrTokenPoll(deviceCode: String, deviceSecret: String): JSONObject {
    // Characters percent-encoded in form bodies
    val encodeSet = " \"':;<=>@[]^`{}|/\\?#&!$(),~"

    // Names and values are added in matching order, one entry per field.
    val encodedNames = ArrayList<String>()
    val encodedValues = ArrayList<String>()

    val nameEncoded = m8.b_2.b("device_code", 0, 0, encodeSet, 91)
    encodedNames.add(nameEncoded)
    val valueEncoded = m8.b_2.b(deviceCode, 0, 0, encodeSet, 91)
    encodedValues.add(valueEncoded)

    val nameEncoded2 = m8.b_2.b("device_secret", 0, 0, encodeSet, 91)
    encodedNames.add(nameEncoded2)
    val valueEncoded2 = m8.b_2.b(deviceSecret, 0, 0, encodeSet, 91)
    encodedValues.add(valueEncoded2)

    val body = m8.m_2(encodedNames, encodedValues)

    var request = H8.V_2()

    val configUrl = PidAuthManager.pidConfig.amazonRestricted.toString()
    request.t(configUrl)
    request.l("POST", body)

    var okHttpRequest = request.f()
    val clientBuilder = CoreApp.httpClient()
    val call = clientBuilder.b(okHttpRequest)
    val response = suspendCancellableCoroutine<m8.B_2> { continuation ->
        continuation.invokeOnCancellation(R7.b_2(call, 0))
        call.d(H8.w_2(continuation, 4))
    }
    // A missing response body is treated the same as an empty one.
    val bodyStr = response.g?.s() ?: ""

    PidAuthManager.logger.debug("QR token poll(${response.d})", null)
    // JSONObject("") would throw, so an empty body gives an empty object and callers must allow
    // for missing keys.
    return if (bodyStr.isEmpty()) JSONObject() else JSONObject(bodyStr)
}
