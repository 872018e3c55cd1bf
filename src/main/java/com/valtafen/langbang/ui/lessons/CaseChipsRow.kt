/*
 * Renders one toggle chip per entry of CASE_BLOCKS in a row, reading each chip's on state from the
 * shared screen state's selected case keys and flipping that key on click.
 */
package com.valtafen.langbang.ui.lessons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.valtafen.langbang.ui.common.LbChip

internal class CaseChipsRow(
    private val state: NounsScreenState,
) {
    @Composable
    operator fun RowScope.invoke() {
        CASE_BLOCKS.forEach { c ->
            LbChip(
                c.title.take(3),
                state.selectedCaseKeys.contains(c.key),
                { state.setCaseEnabled(c.key, !state.selectedCaseKeys.contains(c.key)) },
                enabled = !state.playing,
            )
        }
    }
}
