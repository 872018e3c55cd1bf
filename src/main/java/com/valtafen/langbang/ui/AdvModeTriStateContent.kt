/*
 * Shows a TriStateRow for advMode and writes each picked IncludeMode straight back into that
 * shared state.
 */
package com.valtafen.langbang.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.valtafen.langbang.data.IncludeMode

@Composable
internal fun AdvModeTriStateContent(advMode: MutableState<IncludeMode>) {
    TriStateRow(advMode.value, { advMode.value = it })
}
