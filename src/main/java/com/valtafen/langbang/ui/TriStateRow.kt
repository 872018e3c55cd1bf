/*
 * Shows every IncludeMode as a chip, with only the one equal to mode selected; a click reports
 * that mode to the caller, which owns the state.
 */
package com.valtafen.langbang.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.valtafen.langbang.data.IncludeMode
import com.valtafen.langbang.ui.common.LbChip

/** One chip per [IncludeMode]; the selected one is on. */
@Composable
internal fun TriStateRow(mode: IncludeMode, onChange: (IncludeMode) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        IncludeMode.entries.forEach { LbChip(it.label, it == mode, { onChange(it) }) }
    }
}
