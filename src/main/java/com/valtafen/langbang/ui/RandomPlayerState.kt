/*
 * Wraps a StudyQueuePlayer. start shuffles the preflight phrases and hands the player a count and
 * three callbacks: one publishes the now-voicing, one warms the audio cache for both languages,
 * and one speaks a phrase.
 */
package com.valtafen.langbang.ui

import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.data.RandomConfig
import com.valtafen.langbang.domain.NowVoicing
import com.valtafen.langbang.domain.NowVoicingBus
import com.valtafen.langbang.domain.ensureCachedAudio
import com.valtafen.langbang.domain.sourceAudioVoice
import com.valtafen.langbang.domain.targetAudioVoice
import com.valtafen.langbang.ui.common.StudyQueuePlayer
import kotlinx.coroutines.CoroutineScope

/** The random player: the config's eligible phrases shuffled, each said in English, then after the quiz delay shown and said in Polish. */
internal class RandomPlayerState(private val app: LangbangApplication, scope: CoroutineScope) {
    private val player = StudyQueuePlayer(app, scope)
    val hasQueue: Boolean get() = player.hasQueue

    fun start(config: RandomConfig) {
        // The list is recomputed from the config passed in, so it matches that config and not the
        // screen's last preflight.
        val phrases = computePreflight(app, config).phrases.shuffled()
        val (src, tgt) = sourceAudioVoice(app) to targetAudioVoice(app)
        // Positions are 1-based: index 0 of 7 phrases reads "1/7". The Polish stays hidden until
        // the reveal.
        fun voicing(i: Int) = phrases[i].run { NowVoicing(en, pl, literal, "en", "${i + 1}/${phrases.size}", words, plHidden = true, quiz = true) }
        player.start(phrases.size, { NowVoicingBus.publish(voicing(it)) }, {
            ensureCachedAudio(app, phrases[it].en, src.locale, src.voice)
            ensureCachedAudio(app, phrases[it].pl, tgt.locale, tgt.voice)
        }) { i ->
            say(phrases[i].en, src.locale, src.voice)
            // Converts seconds to milliseconds: a delay of 2.5 gives 2500.
            reveal((config.quizDelaySeconds * 1000).toLong())
            // Republishes the voicing with lang "pl" and the Polish shown, before the Polish is
            // spoken.
            NowVoicingBus.publish(voicing(i).copy(lang = "pl", plHidden = false))
            say(phrases[i].pl, tgt.locale, tgt.voice)
        }
    }

    fun stop() = player.stop()
}
