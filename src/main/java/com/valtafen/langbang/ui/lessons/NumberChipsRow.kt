/*
 * Renders two fixed chips, singular and plural, keyed "sg" and "pl", whose selection is read from
 * and flipped in the shared screen state.
 */
package com.valtafen.langbang.ui.lessons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.valtafen.langbang.ui.common.LbChip

internal class NumberChipsRow(
    private val state: NounsScreenState,
) {
    @Composable
    operator fun RowScope.invoke() {
        // Each click sets the key to the opposite of its current membership in the selected keys,
        // and the chips are disabled during playback.
        LbChip(
            "Sg",
            state.selectedNumberKeys.contains("sg"),
            { state.setNumberEnabled("sg", !state.selectedNumberKeys.contains("sg")) },
            enabled = !state.playing,
        )
        LbChip(
            "Pl",
            state.selectedNumberKeys.contains("pl"),
            { state.setNumberEnabled("pl", !state.selectedNumberKeys.contains("pl")) },
            enabled = !state.playing,
        )
    }
}
