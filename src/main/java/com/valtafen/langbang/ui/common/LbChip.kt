/*
 * Draws a toggleable text chip whose on state comes from selected. The click ignores the value
 * that toggleable passes, so the caller alone decides the new state.
 */
package com.valtafen.langbang.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtafen.langbang.ui.theme.LbColors

/** A small on/off chip: filled blue when selected, outlined when not, faded when disabled. */
@Composable
fun LbChip(label: String, selected: Boolean, onClick: () -> Unit, enabled: Boolean = true) {
    // One shape serves both the clip and the border, so the outline matches the filled area.
    val shape = RoundedCornerShape(14.dp)
    // alpha comes first, so the whole chip fades. toggleable comes before padding, so the padded
    // area is clickable. Role.Checkbox reports the chip as on or off to accessibility services.
    Text(
        label,
        modifier = Modifier
            .alpha(if (enabled) 1f else 0.45f)
            .clip(shape)
            .background(if (selected) LbColors.primary else LbColors.surface)
            .border(1.dp, if (selected) LbColors.primary else LbColors.chipBorder, shape)
            .toggleable(value = selected, enabled = enabled, role = Role.Checkbox, onValueChange = { onClick() })
            .padding(horizontal = 10.dp, vertical = 4.dp),
        color = if (selected) LbColors.onPrimary else LbColors.textPrimary,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
    )
}
