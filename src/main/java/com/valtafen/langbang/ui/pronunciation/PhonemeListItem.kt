/*
 * Renders one row of a lazy phoneme list: a small checkbox showing whether the entry's letter is
 * in checkedKeys, then a card filling the remaining width with the entry's content. Checkbox
 * changes go to onTogglePhoneme with the new checked state. Card clicks go to onSelect.
 */
package com.valtafen.langbang.ui.pronunciation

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

import com.valtafen.langbang.data.model.PhonemeEntry
import com.valtafen.langbang.ui.common.CompactLessonListCard
import com.valtafen.langbang.ui.common.CompactLessonListDefaults
import com.valtafen.langbang.ui.common.SubtleCheckbox

@Composable
fun LazyItemScope.PhonemeListItem(
    items: List<PhonemeEntry>,
    selected: PhonemeEntry?,
    checkedKeys: Set<String>,
    onTogglePhoneme: (PhonemeEntry, Boolean) -> Unit,
    enabled: Boolean,
    onSelect: (PhonemeEntry) -> Unit,
    index: Int,
) {
    // index must be within items, or this lookup throws.
    val item = items[index]
    // Compared by equality, so a null selected leaves every row unhighlighted.
    val isSelected = item == selected
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // The checked state is keyed by letter, so entries with the same letter check and uncheck
        // together.
        SubtleCheckbox(
            checked = item.letter in checkedKeys,
            onCheckedChange = {
                onTogglePhoneme(item, it)
            },
            modifier = Modifier.size(18.dp),
            enabled = enabled,
        )
        Spacer(Modifier.width(6.dp))
        // weight(1f) gives the card the width left after the 18dp checkbox and 6dp spacer. Odd
        // indices get the stripe, so row 0 is plain and row 1 is striped.
        CompactLessonListCard(
            selected = isSelected,
            onClick = { onSelect(item) },
            modifier = Modifier.weight(1f),
            // Alternating rows are drawn with a zebra background
            zebra = index % 2 == 1,
            padding = CompactLessonListDefaults.multiLineItemPadding,
        ) {
            PhonemeCardContent(isSelected, item)
        }
    }
}
