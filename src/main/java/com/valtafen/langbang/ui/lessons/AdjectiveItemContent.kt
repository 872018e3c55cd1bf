/*
 * Renders one row of an adjective list inside a lazy list: a small checkbox tied to the
 * adjective's lemma, followed by a card that selects the adjective. The class keeps the list,
 * selection, checked lemmas and callbacks, and each call with a LazyItemScope and an index draws
 * the entry at that index.
 */
package com.valtafen.langbang.ui.lessons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtafen.langbang.data.model.AdjectiveEntry
import com.valtafen.langbang.ui.common.CompactLessonListCard
import com.valtafen.langbang.ui.common.SubtleCheckbox

internal class AdjectiveItemContent(
    private val items: List<AdjectiveEntry>,
    private val selected: AdjectiveEntry?,
    private val checkedLemmas: Set<String>,
    private val onToggleAdjective: (AdjectiveEntry, Boolean) -> Unit,
    private val enabled: Boolean,
    private val onSelect: (AdjectiveEntry) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) = with(scope) {
        // The index must be inside items, or the lookup throws.
        val item = items[index]
        // Selection uses equality with selected, so a null selected highlights no row.
        val isSelected = item == selected
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Checked state is looked up by lemma, so entries sharing a lemma show the same state;
            // toggling only reports the entry and new value, and the caller updates checkedLemmas.
            SubtleCheckbox(
                checked = item.lemma in checkedLemmas,
                onCheckedChange = { checked -> onToggleAdjective(item, checked) },
                modifier = Modifier.size(18.dp),
                enabled = enabled,
            )
            Spacer(Modifier.width(6.dp))
            // Odd rows are flagged so the card can alternate its look.
            CompactLessonListCard(
                selected = isSelected,
                onClick = { onSelect(item) },
                modifier = Modifier.weight(1f),
                index % 2 == 1,
            ) {
                AdjectiveCardContent(item = item, selected = isSelected)
            }
        }
    }
}
