/*
 * Plays a single number by handing a one-element list to playNumbers, so it gets the same caching,
 * marking and clearing at queue end as Play all.
 */
package com.valtafen.langbang.ui.numbers

import androidx.compose.runtime.MutableState
import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.domain.StudyAudioVoice
import com.valtafen.langbang.ui.common.StudyQueuePlayer
import kotlinx.coroutines.CoroutineScope

/** Plays [num] alone as a queue of one; [playingKey] holds its digits until the queue ends. */
internal fun playOneNumber(
    player: StudyQueuePlayer,
    scope: CoroutineScope,
    targetIsEnglish: Boolean,
    app: LangbangApplication,
    targetVoice: StudyAudioVoice,
    playingKey: MutableState<String>,
    num: Num,
) {
    playNumbers(player, scope, targetIsEnglish, app, targetVoice, playingKey, listOf(num))
}
