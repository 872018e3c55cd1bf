/*
 * Builds the top header of the verb list. It passes WordListPlaybackHeader a select-all state and
 * a toggle that reports every lemma with the new value, and it forwards the random-order flag and
 * its callback unchanged.
 */
package com.valtafen.langbang.ui.lessons

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.valtafen.langbang.ui.common.WordListPlaybackHeader

internal class VerbListHeaderItem(
    private val allLemmas: List<String>,
    private val checkedLemmas: Set<String>,
    private val onToggleVerbs: (List<String>, Boolean) -> Unit,
    private val randomOrder: Boolean,
    private val onRandomOrderChange: (Boolean) -> Unit,
    private val enabled: Boolean,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // An empty list shows unchecked rather than the always-true result of containsAll.
        val allChecked = allLemmas.isNotEmpty() && checkedLemmas.containsAll(allLemmas)
        WordListPlaybackHeader(
            allChecked = allChecked,
            onToggleAll = { checked -> onToggleVerbs(allLemmas, checked) },
            randomOrder = randomOrder,
            onRandomOrderChange = onRandomOrderChange,
            enabled = enabled,
        )
    }
}
