/*
 * Zero-argument click callback that plays one number's audio by passing its stored player, scope,
 * language flag, app, voice and playing-key state to playOneNumber.
 */
package com.valtafen.langbang.ui.numbers

import androidx.compose.runtime.MutableState
import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.domain.StudyAudioVoice
import com.valtafen.langbang.ui.common.StudyQueuePlayer
import kotlinx.coroutines.CoroutineScope

internal class NumberPlayAction(
    private val num: Num,
    private val player: StudyQueuePlayer,
    private val scope: CoroutineScope,
    private val targetIsEnglish: Boolean,
    private val app: LangbangApplication,
    private val targetVoice: StudyAudioVoice,
    private val playingKey: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        // The MutableState itself is passed, so any change playOneNumber makes to it is seen by
        // rows that compare it with their digit.
        playOneNumber(player, scope, targetIsEnglish, app, targetVoice, playingKey, num)
    }
}
