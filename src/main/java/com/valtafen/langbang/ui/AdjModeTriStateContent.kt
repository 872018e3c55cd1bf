/*
 * Shows a TriStateRow for adjMode and writes each picked IncludeMode straight back into that
 * shared state.
 */
package com.valtafen.langbang.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.valtafen.langbang.data.IncludeMode

@Composable
internal fun AdjModeTriStateContent(adjMode: MutableState<IncludeMode>) {
    TriStateRow(adjMode.value, { adjMode.value = it })
}
