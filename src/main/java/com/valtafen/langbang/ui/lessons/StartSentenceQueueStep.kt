/*
 * Plays one sentence of the queue at index i, publishing each stage to the tab state just before
 * the matching speech or wait. Quiz mode speaks the en text, holds two equal timed pauses, then
 * speaks the pl text. Otherwise the en text and a slow pl reading are optional, per practice
 * preferences, before the normal pl reading.
 */
package com.valtafen.langbang.ui.lessons

import com.valtafen.langbang.data.model.SentenceExample
import com.valtafen.langbang.domain.sourceAudioVoice
import com.valtafen.langbang.domain.targetAudioVoice
import com.valtafen.langbang.domain.targetSlowVoice
import com.valtafen.langbang.ui.common.StudyQueuePlayer

internal class StartSentenceQueueStep(
    private val items: List<SentenceExample>,
    private val quiz: Boolean,
    private val state: VerbsTabState
) {
    /**
     * i must lie in 0 until items.size; position is one-based, so i = 0 of 5 items gives "1/5".
     */
    suspend operator fun invoke(player: StudyQueuePlayer, i: Int) {
        val s = items[i]
        val position = "${i + 1}/${items.size}"
        if (quiz) {
            val configMs = (state.app.randomConfig.load().quizDelaySeconds * 1000).toLong()
            // Seconds are scaled to milliseconds, truncated, then floored at 2000, so 0.5 s yields
            // 2000 ms.
            val delayMs = configMs.coerceAtLeast(2000L)

            state.publishQuiz("en", s, position, true)
            player.say(s.en, sourceAudioVoice(state.app).locale, sourceAudioVoice(state.app).voice)

            state.publishQuiz("pause", s, position, true)
            player.reveal(delayMs)
            // The boolean flips from true to false between the two equal waits.
            state.publishQuiz("pause", s, position, false)

            player.reveal(delayMs)
            state.publishQuiz("pl", s, position, false)
            player.say(s.pl, targetAudioVoice(state.app).locale, targetAudioVoice(state.app).voice)
        } else {
            // Preferences are read on each call, so a change applies from the next sentence.
            val speakEnglish = state.app.practicePrefs.speakEnglishFirst()
            val slowFirst = state.app.practicePrefs.slowFirst()

            if (speakEnglish) {
                state.setLang("en", s, position)
                player.say(s.en, sourceAudioVoice(state.app).locale, sourceAudioVoice(state.app).voice)
            }
            if (slowFirst) {
                state.setLang("pl-slow", s, position)
                player.say(s.pl, targetAudioVoice(state.app).locale, targetSlowVoice(state.app))
            }
            state.setLang("pl", s, position)
            player.say(s.pl, targetAudioVoice(state.app).locale, targetAudioVoice(state.app).voice)

            // The 500 ms gap follows every sentence except the last.
            if (i < items.size - 1) player.reveal(500L)
        }
    }

}
