/*
 * Fetches a speech token and region from the backend and keeps them in memory for a fixed time.
 * getToken first reads the cached snapshot without locking. On a miss it takes the mutex and
 * checks again before making one POST, so concurrent callers share a single fetch. Non-2xx
 * responses, a missing token and thrown errors all return null and leave the cache unchanged.
 */
package com.valtafen.langbang.integrations

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object AzureSpeechAuth {
    /**
     * Eight minutes in milliseconds: a snapshot stamped at time 0 is served until 479,999 ms have
     * passed.
     */
    private const val TTL_MS = 8 * 60 * 1000L

    // Token, region and fetch time in one snapshot, so a reader never pairs fields of two fetches.
    @Volatile private var cached: Triple<String, String, Long>? = null
    private val mutex = Mutex()

    suspend fun getToken(): Pair<String, String>? = withContext(Dispatchers.IO) {
        // Lock-free fast path: a fresh snapshot returns without touching the mutex.
        cached?.let { (t, r, fetchedAtMs) ->
            if (System.currentTimeMillis() - fetchedAtMs < TTL_MS) return@withContext t to r
        }
        mutex.withLock {
            // Another caller may have refreshed the token while we waited for the lock.
            cached?.let { (t, r, fetchedAtMs) ->
                if (System.currentTimeMillis() - fetchedAtMs < TTL_MS) return@withContext t to r
            }
            var conn: HttpURLConnection? = null
            try {
                conn = (URL("${ServiceUrls.backend}/v1/azure/speech-token").openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                    doOutput = true
                    connectTimeout = 10_000
                    readTimeout = 10_000
                    setRequestProperty("Content-Type", "application/json")
                }
                conn.outputStream.use { it.write("{}".toByteArray()) }
                // A non-2xx status returns null without writing cached, so a later call fetches
                // again.
                if (conn.responseCode !in 200..299) return@withLock null

                val body = conn.inputStream.bufferedReader().use { it.readText() }
                val json = Json.parseToJsonElement(body).jsonObject
                val t = json["token"]?.jsonPrimitive?.content ?: return@withLock null
                val r = json["region"]?.jsonPrimitive?.content ?: "eastus"
                cached = Triple(t, r, System.currentTimeMillis())
                t to r
            } catch (e: Throwable) {
                null
            } finally {
                // Runs on every exit, early returns included; runCatching stops a disconnect error
                // from replacing the result.
                runCatching { conn?.disconnect() }
            }
        }
    }
}
