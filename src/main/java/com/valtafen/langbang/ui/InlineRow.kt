/*
 * Lays out a filter row: a label followed by the caller's editor, both centred vertically.
 */
package com.valtafen.langbang.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtafen.langbang.ui.theme.LbColors

/** A filter's label with its editor beside it. */
@Composable
internal fun InlineRow(label: String, content: @Composable () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The fixed 64 dp width lines up the editors of stacked rows whatever the length of each
        // label; a longer label has to fit within it.
        Text(label, Modifier.width(64.dp), color = LbColors.label, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        content()
    }
}
