/*
 * Speaks one cue of a conjugation queue through the StudyQueuePlayer, calling publishConjugation
 * before each spoken or timed step so the published phase matches the audio. Mode "conjQuiz" runs
 * a fixed sequence, while every other mode reads the speakEnglishFirst and slowFirst preferences.
 * The clips spoken match those prepareConjugationAudio caches.
 */
package com.valtafen.langbang.ui.lessons

import com.valtafen.langbang.domain.sourceAudioVoice
import com.valtafen.langbang.domain.targetAudioVoice
import com.valtafen.langbang.domain.targetSlowVoice
import com.valtafen.langbang.ui.common.StudyQueuePlayer

// Plays cue i of the queue, publishing each phase as it is spoken.
internal suspend fun VerbsTabState.playConjugationCue(
    player: StudyQueuePlayer,
    cues: List<ConjugationCue>,
    i: Int,
    mode: String,
) {
    val cue = cues[i]
    setPlayingLemma(cue.lemma)
    val total = cues.size

    // Quiz order: gloss with revealed true, a 2000 ms wait still true, a 2000 ms wait with
    // revealed false, then the target form; no preference is read here.
    if (mode == "conjQuiz") {
        publishConjugation(cue, i, total, mode, phase = "en", revealed = true)
        player.say(
            cue.englishGloss,
            sourceAudioVoice(app).locale,
            sourceAudioVoice(app).voice,
        )
        publishConjugation(cue, i, total, mode, phase = "pause", revealed = true)
        player.reveal(2000)
        publishConjugation(cue, i, total, mode, phase = "pause", revealed = false)
        player.reveal(2000)
        publishConjugation(cue, i, total, mode, phase = "pl", revealed = false)
        player.say(
            cue.combined,
            targetAudioVoice(app).locale,
            targetAudioVoice(app).voice,
        )
    } else {
        // Only the final normal-speed "pl" step is unconditional, so with both preferences off it
        // plays alone.
        val speakEnglish = app.practicePrefs.speakEnglishFirst()
        val slowFirst = app.practicePrefs.slowFirst()
        if (speakEnglish) {
            publishConjugation(cue, i, total, mode, phase = "en", revealed = false)
            player.say(
                cue.englishGloss,
                sourceAudioVoice(app).locale,
                sourceAudioVoice(app).voice,
            )
        }
        if (slowFirst) {
            publishConjugation(cue, i, total, mode, phase = "pl-slow", revealed = false)
            player.say(
                cue.combined,
                targetAudioVoice(app).locale,
                targetSlowVoice(app),
            )
        }
        publishConjugation(cue, i, total, mode, phase = "pl", revealed = false)
        player.say(
            cue.combined,
            targetAudioVoice(app).locale,
            targetAudioVoice(app).voice,
        )
    }

    // Every cue but the last gets a 500 ms gap; with 3 cues, indices 0 and 1 wait and 2 does not.
    if (i < total - 1) player.reveal(500)
}
