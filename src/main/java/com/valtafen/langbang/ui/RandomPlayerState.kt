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

/**
 * The random phrase player: the config's eligible phrases in random order, each voiced in English
 * with the Polish hidden, then after the quiz delay revealed and voiced in Polish.
 */
internal class RandomPlayerState(private val app: LangbangApplication, scope: CoroutineScope) {
    private val player = StudyQueuePlayer(app, scope)
    val hasQueue: Boolean get() = player.hasQueue

    fun start(config: RandomConfig) {
        val phrases = computePreflight(app, config).phrases.shuffled()
        val en = sourceAudioVoice(app)
        val pl = targetAudioVoice(app)
        fun voicing(i: Int) = phrases[i].let {
            NowVoicing(it.en, it.pl, it.literal, "en", "${i + 1}/${phrases.size}", it.words, plHidden = true, quiz = true)
        }
        player.start(
            phrases.size,
            onPrepareIndex = { NowVoicingBus.publish(voicing(it)) },
            ensureClips = { ensureCachedAudio(app, phrases[it].en, en.locale, en.voice); ensureCachedAudio(app, phrases[it].pl, pl.locale, pl.voice) },
        ) { i ->
            say(phrases[i].en, en.locale, en.voice)
            reveal((config.quizDelaySeconds * 1000).toLong())
            NowVoicingBus.publish(voicing(i).copy(lang = "pl", plHidden = false))
            say(phrases[i].pl, pl.locale, pl.voice)
        }
    }

    fun stop() = player.stop()
}
