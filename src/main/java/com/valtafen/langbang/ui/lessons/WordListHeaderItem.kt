/*
 * Supplies the word-list playback header as a lazy list item, passing its toggle-all and
 * random-order settings straight through.
 */
package com.valtafen.langbang.ui.lessons

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.valtafen.langbang.ui.common.WordListPlaybackHeader

internal class WordListHeaderItem(
    private val allLemmas: List<String>,
    private val checkedLemmas: Set<String>,
    private val onToggleAll: (Boolean) -> Unit,
    private val randomOrder: Boolean,
    private val onRandomOrderChange: (Boolean) -> Unit,
    private val enabled: Boolean,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // allChecked also requires a non-empty list, because containsAll is true for an empty
        // list; for example, lemmas [a, b] with checked {a} give false.
        WordListPlaybackHeader(
            allChecked = allLemmas.isNotEmpty() && checkedLemmas.containsAll(allLemmas),
            onToggleAll = onToggleAll,
            randomOrder = randomOrder,
            onRandomOrderChange = onRandomOrderChange,
            enabled = enabled,
        )
    }
}
