/*
 * Chains the cache lookup or synthesis with playback, bracketing the play call with the audio
 * activity bus.
 */
package com.valtafen.langbang.domain

import com.valtafen.langbang.LangbangApplication

/** Speaks [text] in the voice and returns when playback ends; AudioActivityBus shows audio as active meanwhile. */
suspend fun playAudioAndAwait(app: LangbangApplication, text: String, locale: String, voice: String) {
    // When synthesis fails, this returns at once and audio is never marked active.
    val file = ensureCachedAudio(app, text, locale, voice) ?: return
    AudioActivityBus.markActive()
    try {
        app.audioPlayer.play(file)
    } finally {
        // Runs even when play throws or the coroutine is cancelled, so the active mark is always
        // released.
        AudioActivityBus.markInactiveSoon()
    }
}
