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
    val text = targetText(targetIsEnglish, num)
    player.start(
        count = 1,
        onPrepareIndex = { playingKey.value = num.digit },
        ensureClips = { ensureCachedAudio(app, text, targetVoice.locale, targetVoice.voice) },
        speakIndex = { say(text, targetVoice.locale, targetVoice.voice) },
    )
    scope.launch {
        snapshotFlow { player.hasQueue }.first { !it }
        // A number started meanwhile keeps its own mark.
        if (playingKey.value == num.digit) playingKey.value = ""
    }
}
