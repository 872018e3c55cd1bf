/*
 * Speaks a sentence's target-language text, first in a slow voice when slowFirst is set and then
 * in the normal voice. Each playback is awaited before the next one starts.
 */
package com.valtafen.langbang.ui.phrases

import androidx.compose.runtime.MutableState
import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.data.model.SentenceExample
import com.valtafen.langbang.domain.ensureCachedAudio
import com.valtafen.langbang.domain.playAudioAndAwait
import com.valtafen.langbang.domain.targetAudioVoice
import com.valtafen.langbang.domain.targetSlowVoice

internal suspend fun playSentenceAudio(
    app: LangbangApplication,
    s: SentenceExample,
    slowFirst: MutableState<Boolean>,
) {
    val slowVoice = targetSlowVoice(app)
    if (slowFirst.value) {
        // The slow clip is cached before it plays. The normal-voice clip below is played without
        // this step.
        ensureCachedAudio(app, s.pl, targetAudioVoice(app).locale, slowVoice)
        playAudioAndAwait(app, s.pl, targetAudioVoice(app).locale, slowVoice)
    }
    playAudioAndAwait(app, s.pl, targetAudioVoice(app).locale, targetAudioVoice(app).voice)
}
