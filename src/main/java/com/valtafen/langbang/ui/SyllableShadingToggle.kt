/*
 * Shows one "Show" chip that flips a shared syllable-shading flag.
 */
package com.valtafen.langbang.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.valtafen.langbang.ui.common.LbChip

@Composable
fun SyllableShadingToggle(
    onSyllableShadingChange: (Boolean) -> Unit,
    syllableShading: MutableState<Boolean>
) {
    LbChip("Show", syllableShading.value, {
        // The flipped value is held locally, so the state and the callback receive the same value.
        val newValue = !syllableShading.value
        syllableShading.value = newValue
        onSyllableShadingChange(newValue)
    })
}
