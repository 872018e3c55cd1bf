/*
 * Computes each base URL again on every read, so setting the property at runtime redirects later
 * requests.
 */
package com.valtafen.langbang.integrations

/**
 * The services' base URLs. The system property "langbang.baseUrl", when set, points them all at
 * one host (the tests' and the launcher's stub server); otherwise each is the service's own.
 */
object ServiceUrls {
    private val override: String? get() = System.getProperty("langbang.baseUrl")?.trimEnd('/')

    /** The app's backend: speech tokens, sign-in, phrase sync. */
    val backend: String get() = override ?: "https://speech-api.example"

    /** Azure text-to-speech for the token's region. */
    fun tts(region: String): String = override ?: "https://$region.tts.speech.microsoft.com"

    val gemini: String get() = override ?: "https://generativelanguage.googleapis.com"
}
