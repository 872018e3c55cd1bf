/*
 * Looks up a clip's file in the app's audio cache and, on a miss, fetches MP3 bytes from Azure
 * speech synthesis and stores them in the cache off the main thread.
 */
package com.valtafen.langbang.domain

import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.integrations.AzureSpeechTts
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Returns the cached clip for the text and voice, synthesizing and writing it first when it is not
 * cached yet; null when synthesis fails.
 */
suspend fun ensureCachedAudio(app: LangbangApplication, text: String, locale: String, voice: String): File? {
    val file = app.audioCache.fileFor(locale, voice, text)
    // A cache hit returns without any network call.
    if (app.audioCache.has(file)) return file
    // Synthesis failure of any kind yields null here, so nothing is written.
    val bytes = AzureSpeechTts.synthesize(text, locale, voice) ?: return null
    return withContext(Dispatchers.IO) {
        // Written under another name first, so a half-written file is never taken for a cached one.
        val tmp = File(file.parentFile, file.name + ".part")
        tmp.writeBytes(bytes)
        tmp.renameTo(file)
        file
    }
}
