/*
 * Fills the audio cache for one SentenceExample, following prepareConjugationAudio: the English
 * text when quiz is on or speakEnglishFirst is set, the target text at normal speed always, and
 * the slow target clip only outside quiz with slowFirst set.
 */
package com.valtafen.langbang.ui.lessons

import com.valtafen.langbang.data.model.SentenceExample
import com.valtafen.langbang.domain.ensureCachedAudio
import com.valtafen.langbang.domain.sourceAudioVoice
import com.valtafen.langbang.domain.targetAudioVoice
import com.valtafen.langbang.domain.targetSlowVoice

// Caches the audio for sentence i before the queue plays it.
internal suspend fun VerbsTabState.prepareSentenceAudio(
    items: List<SentenceExample>,
    i: Int,
    quiz: Boolean,
) {
    val s = items[i]
    val speakEnglish = quiz || app.practicePrefs.speakEnglishFirst()
    val slowFirst = app.practicePrefs.slowFirst()
    if (speakEnglish) {
        ensureCachedAudio(
            app,
            s.en,
            sourceAudioVoice(app).locale,
            sourceAudioVoice(app).voice,
        )
    }
    ensureCachedAudio(
        app,
        s.pl,
        targetAudioVoice(app).locale,
        targetAudioVoice(app).voice,
    )
    // Quiz mode skips the slow clip even when slowFirst is enabled.
    if (slowFirst && !quiz) {
        ensureCachedAudio(
            app,
            s.pl,
            targetAudioVoice(app).locale,
            targetSlowVoice(app),
        )
    }
}
