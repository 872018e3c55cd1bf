/*
 * Starts one queue on the shared player, then watches for it to end so it can clear the playing
 * mark.
 */
package com.valtafen.langbang.ui.numbers

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.domain.StudyAudioVoice
import com.valtafen.langbang.domain.ensureCachedAudio
import com.valtafen.langbang.ui.common.StudyQueuePlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Plays [nums] in order as one queue; [playingKey] holds the digits of the one playing until the queue ends. */
internal fun playNumbers(
    player: StudyQueuePlayer,
    scope: CoroutineScope,
    targetIsEnglish: Boolean,
    app: LangbangApplication,
    targetVoice: StudyAudioVoice,
    playingKey: MutableState<String>,
    nums: List<Num>,
) {
    // The texts are chosen once before starting, so the same string is both cached and spoken for
    // each index.
    val texts = nums.map { targetText(targetIsEnglish, it) }
    player.start(
        count = nums.size,
        onPrepareIndex = { playingKey.value = nums[it].digit },
        ensureClips = { ensureCachedAudio(app, texts[it], targetVoice.locale, targetVoice.voice) },
        speakIndex = { say(texts[it], targetVoice.locale, targetVoice.voice) },
    )
    scope.launch {
        // Suspends until hasQueue reads false, and returns at once if it already does.
        snapshotFlow { player.hasQueue }.first { !it }
        // A number started meanwhile keeps its own mark.
        if (nums.any { it.digit == playingKey.value }) playingKey.value = ""
    }
}
