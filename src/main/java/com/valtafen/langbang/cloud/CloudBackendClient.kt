/*
 * Sends JSON requests to the backend base URL from ServiceUrls on the IO dispatcher and returns
 * the response body as text. GET, POST and PUT share one send path. That path sets timeouts, an
 * optional bearer token and the body, then throws on any non-2xx status.
 */
package com.valtafen.langbang.cloud

import com.valtafen.langbang.integrations.ServiceUrls
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** JSON over HTTP to the app's backend; a non-2xx answer throws with its status and the server's error text. */
class CloudBackendClient {
    /**
     * ignoreUnknownKeys lets responses carry fields the data classes lack, and encodeDefaults also
     * sends fields left at their default values.
     */
    val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    suspend fun get(path: String): String = send("GET", path, null, null)

    suspend fun post(path: String, body: String, sessionToken: String? = null): String = send("POST", path, body, sessionToken)

    suspend fun put(path: String, body: String, sessionToken: String): String = send("PUT", path, body, sessionToken)

    private suspend fun send(method: String, path: String, body: String?, sessionToken: String?): String = withContext(Dispatchers.IO) {
        val conn = URL(ServiceUrls.backend + path).openConnection() as HttpURLConnection
        try {
            conn.requestMethod = method
            conn.connectTimeout = 10_000
            conn.readTimeout = 30_000
            conn.setRequestProperty("Content-Type", "application/json")
            // The header is set only when a token is given, so unauthenticated endpoints get no
            // Authorization header.
            sessionToken?.let { conn.setRequestProperty("Authorization", "Bearer $it") }
            if (body != null) {
                conn.doOutput = true
                conn.outputStream.use { it.write(body.toByteArray()) }
            }
            if (conn.responseCode !in 200..299) {
                val text = conn.errorStream?.bufferedReader()?.use { it.readText() }.orEmpty()
                // Uses the error field of a JSON error body, otherwise the raw text; for example a
                // 401 with {"error":"expired"} throws "HTTP 401: expired".
                val message = runCatching { json.parseToJsonElement(text).jsonObject["error"]!!.jsonPrimitive.content }.getOrDefault(text)
                error("HTTP ${conn.responseCode}: $message")
            }
            conn.inputStream.bufferedReader().use { it.readText() }
        } finally {
            // Runs on success and failure alike, releasing the connection after the body has been
            // read.
            conn.disconnect()
        }
    }
}
