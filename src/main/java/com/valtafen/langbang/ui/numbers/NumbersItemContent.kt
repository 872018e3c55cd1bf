/*
 * Builds one numbers-list row for an index. It looks up the Num and works out its target and
 * source texts from the language flag. It reads the checked and playing flags from shared
 * MutableState and hands everything to NumberRow with remembered callbacks. Those callbacks write
 * back into the same state objects the row reads.
 */
package com.valtafen.langbang.ui.numbers

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.domain.StudyAudioVoice
import com.valtafen.langbang.ui.common.StudyQueuePlayer
import kotlinx.coroutines.CoroutineScope

class NumbersItemContent(
    private val items: List<Num>,
    private val player: StudyQueuePlayer,
    private val app: LangbangApplication,
    private val scope: CoroutineScope,
    private val targetIsEnglish: Boolean,
    private val targetVoice: StudyAudioVoice,
    private val labels: Map<String, String>,
    private val checkedKeysState: MutableState<Set<String>>,
    private val playingKeyState: MutableState<String>,
) {
    /**
     * Reading through this delegate during composition makes the row recompose whenever
     * checkedKeysState gets a new set.
     */
    private val checkedKeys: Set<String> by checkedKeysState

    @Composable
    fun LazyItemScope.Content(index: Int) {
        // index must lie within items, or the lookup throws.
        val n = items[index]
        val target = targetText(targetIsEnglish, n)
        val source = sourceText(targetIsEnglish, n)
        val checked = n.digit in checkedKeys
        // Row sound is enabled only when the player has no queue: while queued playback runs,
        // hasQueue is true and the button is disabled.
        val playbackActive = !player.hasQueue
        NumberRow(
                num = n,
                target = target,
                pron = source,
                checked = checked,
                soundEnabled = playbackActive,
                playing = playingKeyState.value == n.digit,
                onCheckedChange = remember(app, n) {
                    // Remembered with app and number as keys, so recomposition reuses this
                    // callback until either changes.
                    NumberCheckedChange(n, checkedKeysState, app)
                },
                onPlay = remember(player, scope, targetIsEnglish, app, targetVoice, n) {
                    // Rebuilt only when the player, scope, language flag, app, voice or number
                    // changes.
                    NumberPlayAction(n, player, scope, targetIsEnglish, app, targetVoice, playingKeyState)
                },
                partLabels = labels,
        )
    }
}
