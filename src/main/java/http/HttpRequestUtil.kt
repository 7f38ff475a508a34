package http

import app.net.await
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/** JSON requests of the push code over the app's OkHttp client. */
object HttpRequestUtil {

    /**
     * POSTs [json] to [url] and returns the response; a network failure or a status outside 2xx
     * throws (the response is closed first).
     */
    suspend fun request(client: OkHttpClient, url: String, json: String): Response {
        val request = Request.Builder().url(url)
            .post(json.toRequestBody("application/json; charset=utf-8".toMediaType())).build()
        val response = client.newCall(request).await()
        if (!response.isSuccessful) {
            close(response)
            throw IllegalStateException("HTTP " + response.code + " " + url)
        }
        return response
    }

    fun close(response: Response) {
        response.close()
    }
}
