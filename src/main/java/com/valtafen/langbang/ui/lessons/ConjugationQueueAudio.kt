/*
 * Fills the audio cache for one conjugation cue with each clip playback may speak: the English
 * gloss (always in quiz, else if speakEnglishFirst), the normal-speed target form, and a slow
 * target form only outside quiz.
 */
package com.valtafen.langbang.ui.lessons

import com.valtafen.langbang.domain.ensureCachedAudio
import com.valtafen.langbang.domain.sourceAudioVoice
import com.valtafen.langbang.domain.targetAudioVoice
import com.valtafen.langbang.domain.targetSlowVoice

// Caches the audio for cue i before the queue plays it.
internal suspend fun VerbsTabState.prepareConjugationAudio(
    cues: List<ConjugationCue>,
    i: Int,
    quiz: Boolean,
) {
    val cue = cues[i]
    // Quiz playback always speaks the gloss, so the preference is bypassed here.
    val speakEnglish = quiz || app.practicePrefs.speakEnglishFirst()
    val slowFirst = app.practicePrefs.slowFirst()
    if (speakEnglish) {
        ensureCachedAudio(
            app,
            cue.englishGloss,
            sourceAudioVoice(app).locale,
            sourceAudioVoice(app).voice,
        )
    }
    ensureCachedAudio(
        app,
        cue.combined,
        targetAudioVoice(app).locale,
        targetAudioVoice(app).voice,
    )
    // The quiz branch of playConjugationCue never uses the slow voice, so this clip is skipped in
    // quiz even with slowFirst on.
    if (slowFirst && !quiz) {
        ensureCachedAudio(
            app,
            cue.combined,
            targetAudioVoice(app).locale,
            targetSlowVoice(app),
        )
    }
}
