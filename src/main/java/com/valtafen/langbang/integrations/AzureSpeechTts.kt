/*
 * Turns text into MP3 bytes. It takes a token and region from AzureSpeechAuth, wraps the escaped
 * text in SSML with the voice name and a prosody rate taken from the voice's suffix, and POSTs it
 * to the region's endpoint on the IO dispatcher. Every failure becomes null: a missing token, an
 * exception, a status outside 2xx, or an empty body.
 */
package com.valtafen.langbang.integrations

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Azure text-to-speech: SSML in, MP3 bytes out, authorised by the token from [AzureSpeechAuth]. */
object AzureSpeechTts {
    /**
     * [voice] may carry a slow variant after '|' ("pl-PL-ZofiaNeural|slow60v1"): the voice is spoken
     * at 60% of its normal rate (relative '-40%'), "slowart" at 70% ('-30%'). Returns null on any failure.
     */
    suspend fun synthesize(text: String, locale: String, voice: String): ByteArray? {
        val (token, region) = AzureSpeechAuth.getToken() ?: return null
        val name = voice.substringBefore('|')
        // With no '|' the variant is empty and the rate stays "0%"; the name is then the whole
        // voice string.
        val variant = voice.substringAfter('|', "")
        val rate = when {
            variant.startsWith("slow60") -> "-40%"
            variant.startsWith("slowart") -> "-30%"
            else -> "0%"
        }
        val ssml = "<speak version='1.0' xml:lang='$locale'><voice name='$name'><prosody rate='$rate'>" +
            escapeXml(text) + "</prosody></voice></speak>"
        return withContext(Dispatchers.IO) {
            // Connection and stream exceptions are caught here and become null through getOrNull.
            runCatching {
                val conn = URL("${ServiceUrls.tts(region)}/cognitiveservices/v1").openConnection() as HttpURLConnection
                try {
                    conn.requestMethod = "POST"
                    conn.doOutput = true
                    conn.connectTimeout = 10_000
                    conn.readTimeout = 20_000
                    conn.setRequestProperty("Authorization", "Bearer $token")
                    conn.setRequestProperty("Content-Type", "application/ssml+xml")
                    conn.setRequestProperty("X-Microsoft-OutputFormat", "audio-24khz-48kbitrate-mono-mp3")
                    // toByteArray encodes UTF-8, so Polish letters reach the service intact.
                    conn.outputStream.use { it.write(ssml.toByteArray()) }
                    if (conn.responseCode !in 200..299) null
                    else conn.inputStream.use { it.readBytes() }.takeIf { it.isNotEmpty() }
                } finally {
                    // Runs whether the request returns or throws.
                    conn.disconnect()
                }
            }.getOrNull()
        }
    }

    /**
     * & is replaced first, so the ampersands of the entities added afterwards are not escaped a
     * second time.
     */
    private fun escapeXml(s: String) =
        s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;")
}
