/*
 * Renders one row of an adverb lesson list: a small checkbox that toggles the adverb's lemma, then
 * a card that selects the adverb when clicked. The class holds the list, the current selection and
 * the callbacks, and invoke is called with a list index. A row counts as checked when its lemma is
 * in checkedLemmas, and as selected when it equals selected.
 */
package com.valtafen.langbang.ui.lessons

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

import com.valtafen.langbang.data.model.AdverbEntry
import com.valtafen.langbang.ui.common.CompactLessonListCard
import com.valtafen.langbang.ui.common.SubtleCheckbox

internal class AdverbListItemContent(
    private val items: List<AdverbEntry>,
    private val selected: AdverbEntry,
    private val checkedLemmas: Set<String>,
    private val onToggleAdverb: (AdverbEntry, Boolean) -> Unit,
    private val enabled: Boolean,
    private val onSelect: (AdverbEntry) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, or the lookup throws.
        val adverb = items[index]
        val isSel = adverb == selected

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val checked = checkedLemmas.contains(adverb.lemma)
            // Keying remember on the callback and adverb keeps the same lambda across
            // recompositions until either changes.
            val onCheckedChange = remember(onToggleAdverb, adverb) {
                { c: Boolean -> onToggleAdverb(adverb, c) }
            }
            SubtleCheckbox(
                checked = checked,
                onCheckedChange = onCheckedChange,
                modifier = Modifier.size(18.dp),
                enabled = enabled,
            )
            Spacer(Modifier.width(6.dp))
            val onSelectClick = remember(onSelect, adverb) { { onSelect(adverb) } }
            // zebra is true only for odd indices, so rows 1, 3, 5 get it. weight(1f) gives the
            // card the width left after the 18dp checkbox and 6dp spacer.
            CompactLessonListCard(
                selected = isSel,
                onClick = onSelectClick,
                modifier = Modifier.weight(1f),
                zebra = index % 2 == 1,
                content = AdverbCardContent(adverb, isSel),
            )
        }
    }
}
