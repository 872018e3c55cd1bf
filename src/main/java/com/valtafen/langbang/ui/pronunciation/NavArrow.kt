/*
 * Tints the arrow in the primary colour while enabled and in the muted text colour while disabled.
 * The click handler goes straight to IconButton, which takes no taps while disabled.
 */
package com.valtafen.langbang.ui.pronunciation

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import com.valtafen.langbang.ui.theme.LbColors

/** An arrow button beside the quiz pane; muted while disabled. */
@Composable
fun NavArrow(icon: ImageVector, contentDescription: String, enabled: Boolean, onClick: () -> Unit) {
    IconButton(onClick = onClick, enabled = enabled) {
        Icon(icon, contentDescription, tint = if (enabled) LbColors.primary else LbColors.textMuted)
    }
}
