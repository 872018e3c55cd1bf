/*
 * Drives the numbers list's playback header. It shows whether every key is checked, and its toggle
 * checks all keys or none through setChecked. It keeps the random-order choice both in shared
 * state and in practice preferences under "numbers". All header controls are disabled while the
 * player has a queue.
 */
package com.valtafen.langbang.ui.numbers

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.ui.common.StudyQueuePlayer
import com.valtafen.langbang.ui.common.WordListPlaybackHeader

internal class NumbersPlaybackHeaderItem(
    private val allKeys: Set<String>,
    private val app: LangbangApplication,
    private val player: StudyQueuePlayer,
    private val checkedKeysState: MutableState<Set<String>>,
    private val randomOrderState: MutableState<Boolean>,
) {
    private val checkedKeys: Set<String> by checkedKeysState
    /**
     * A var delegate, so assigning randomOrder writes straight into randomOrderState.
     */
    private var randomOrder: Boolean by randomOrderState

    @Composable
    fun LazyItemScope.Content() {
        // containsAll ignores checked keys outside allKeys, and an empty allKeys counts as all
        // checked.
        WordListPlaybackHeader(
                allChecked = checkedKeys.containsAll(allKeys),
                onToggleAll = remember(app, allKeys) {
                    { allChecked: Boolean ->
                        setChecked(app, checkedKeysState, if (allChecked) allKeys else emptySet())
                    }
                },
                randomOrder = randomOrder,
                onRandomOrderChange = remember(app) {
                    { enabled: Boolean ->
                        randomOrder = enabled
                        // The in-memory state is set first, then the choice is saved under the
                        // "numbers" key so it outlives this state object.
                        app.practicePrefs.setWordPlayRandom("numbers", enabled)
                    }
                },
                // Controls stay usable only while no queue is playing.
                enabled = !player.hasQueue,
        )
    }
}
