/*
 * Polls the QR token endpoint once. It posts device_code and device_secret as a form to
 * pidConfig.qrTokenUri, waits for the response, logs its status code and returns the body parsed
 * as JSON.
 */
package app.auth

import app.market.AppContext
import app.net.await
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject

internal suspend fun CoroutineScope.qrTokenPoll(deviceCode: String, deviceSecret: String): JSONObject {
    // Characters percent-encoded in form bodies
    val encodeSet = " \"':;<=>@[]^`{}|/\\?#&!$(),~"

    val encodedNames = ArrayList<String>()
    val encodedValues = ArrayList<String>()

    // Names and values are encoded in advance with URLEncoder (UTF-8, space as '+') and added with
    // addEncoded, so OkHttp does not encode them a second time.
    val nameEncoded = URLEncoder.encode("device_code", "UTF-8")
    encodedNames.add(nameEncoded)
    val valueEncoded = URLEncoder.encode(deviceCode, "UTF-8")
    encodedValues.add(valueEncoded)

    val nameEncoded2 = URLEncoder.encode("device_secret", "UTF-8")
    encodedNames.add(nameEncoded2)
    val valueEncoded2 = URLEncoder.encode(deviceSecret, "UTF-8")
    encodedValues.add(valueEncoded2)

    val body = FormBody.Builder().apply { encodedNames.indices.forEach { addEncoded(encodedNames[it], encodedValues[it]) } }.build()

    var request = Request.Builder()

    val configUrl = PidAuthManager.pidConfig.qrTokenUri.toString()
    request.url(configUrl)
    request.post(body)

    var okHttpRequest = request.build()
    val clientBuilder = AppContext.getClient()
    val call = clientBuilder.newCall(okHttpRequest)
    val response = call.await()
    val bodyStr = response.body?.string() ?: ""

    PidAuthManager.logger.debug("QR token poll(${response.code})", null)
    // A missing or empty body gives an empty JSONObject. The status code is only logged, so error
    // bodies are parsed the same way, and non-JSON text makes JSONObject throw.
    return if (bodyStr.isEmpty()) JSONObject() else JSONObject(bodyStr)
}
