/*
 * Draws one row of a lazy verb list for a given index: a small checkbox, a 6dp gap, then a card
 * showing the entry. The checkbox is ticked when the entry's lemma is in checkedLemmas and reports
 * changes through onToggleVerb. Clicking the card reports the entry through onSelect. Only the
 * checkbox receives enabled.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtafen.langbang.data.model.VerbEntry
import com.valtafen.langbang.ui.common.CompactLessonListCard
import com.valtafen.langbang.ui.common.SubtleCheckbox

internal class VerbListItemContent(
    private val items: List<VerbEntry>,
    private val selected: VerbEntry?,
    private val checkedLemmas: Set<String>,
    private val onToggleVerb: (VerbEntry, Boolean) -> Unit,
    private val enabled: Boolean,
    private val onSelect: (VerbEntry) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val entry = items[index]
        // Selection is decided by VerbEntry's equals, not by reference.
        val isSelected = entry == selected
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Checked state is matched by lemma, so entries sharing a lemma show the same tick.
            val checked = entry.lemma in checkedLemmas
            SubtleCheckbox(
                checked = checked,
                onCheckedChange = remember(onToggleVerb, entry) {
                    { isChecked: Boolean -> onToggleVerb(entry, isChecked) }
                },
                modifier = Modifier.size(18.dp),
                enabled = enabled
            )
            Spacer(Modifier.width(6.dp))
            // The card's weight(1f) takes all width left after the checkbox and spacer.
            CompactLessonListCard(
                selected = isSelected,
                onClick = remember(onSelect, entry) {
                    { onSelect(entry) }
                },
                modifier = Modifier.weight(1f),
                // Odd rows are drawn with alternating highlight.
                zebra = index % 2 == 1
            ) {
                VerbCardContent(entry = entry, isSelected = isSelected).run { invoke() }
            }
        }
    }
}
