/*
 * Lays out two labelled controls at opposite ends of a full-width row. Each is wrapped in a
 * toggleable Row, so its label and control form one touch target with checkbox or switch
 * semantics. enabled gates both wrappers and both controls together.
 */
package com.valtafen.langbang.ui.common

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtafen.langbang.ui.theme.LbColors

/** Header of a word list: check or uncheck every word, and play in random order. */
@Composable
fun WordListPlaybackHeader(
    allChecked: Boolean,
    onToggleAll: (Boolean) -> Unit,
    randomOrder: Boolean,
    onRandomOrderChange: (Boolean) -> Unit,
    enabled: Boolean,
) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The row and the checkbox share onToggleAll, so tapping either one passes !allChecked.
        // The caller decides what checking all means.
        Row(Modifier.toggleable(allChecked, enabled = enabled, role = Role.Checkbox, onValueChange = onToggleAll), verticalAlignment = Alignment.CenterVertically) {
            SubtleCheckbox(checked = allChecked, onCheckedChange = onToggleAll, modifier = Modifier.size(18.dp), enabled = enabled)
            Spacer(Modifier.width(6.dp))
            Text("All", color = LbColors.label, fontSize = 12.sp)
        }
        // This weighted spacer takes the leftover width, which pushes the random-order control to
        // the right edge.
        Spacer(Modifier.weight(1f))
        // As with the checkbox, the row and the switch share one callback, so both report
        // !randomOrder.
        Row(Modifier.toggleable(randomOrder, enabled = enabled, role = Role.Switch, onValueChange = onRandomOrderChange), verticalAlignment = Alignment.CenterVertically) {
            Text("Random order", color = LbColors.label, fontSize = 12.sp)
            Spacer(Modifier.width(6.dp))
            Switch(checked = randomOrder, onCheckedChange = onRandomOrderChange, enabled = enabled)
        }
    }
}
