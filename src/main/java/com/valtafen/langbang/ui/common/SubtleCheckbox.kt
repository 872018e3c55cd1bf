/*
 * Wraps the Material 3 checkbox, passing state and callback through unchanged while drawing it
 * smaller and in theme colors.
 */
package com.valtafen.langbang.ui.common

import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import com.valtafen.langbang.ui.theme.LbColors

/**
 * Material checkbox sized down and recolored.
 */
@Composable
fun SubtleCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Disabled colors are the enabled ones at lower alpha, so disabled boxes keep their hue but
    // look fainter.
    val colors = CheckboxDefaults.colors(
        checkedColor = LbColors.surfaceTint,
        uncheckedColor = LbColors.chipBorder,
        checkmarkColor = LbColors.textPrimary,
        disabledCheckedColor = LbColors.surfaceTint.copy(alpha = 0.55f),
        disabledUncheckedColor = LbColors.chipBorder.copy(alpha = 0.45f),
    )
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier.scale(SUBTLE_CHECKBOX_SCALE),
        enabled = enabled,
        colors = colors,
    )
}

/**
 * scale affects drawing only, so the checkbox still takes its full layout space.
 */
private const val SUBTLE_CHECKBOX_SCALE = 0.75f
