/*
 * Draws a rounded box whose background shows its state and whose whole area is a selectable target
 * around the caller's content.
 */
package com.valtafen.langbang.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.valtafen.langbang.ui.theme.LbColors

/** A list row card: blue when selected, striped when zebra; a click selects it. */
@Composable
fun CompactLessonListCard(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    zebra: Boolean = false,
    padding: PaddingValues = CompactLessonListDefaults.itemPadding,
    content: @Composable BoxScope.() -> Unit,
) {
    // Clipping comes before background and selectable, so the fill and the ripple follow the
    // rounded corners. Padding comes last, so the content sits inside the clickable area. Selected
    // takes priority over zebra.
    Box(
        modifier
            .clip(RoundedCornerShape(8.dp))
            .background(if (selected) LbColors.primary else if (zebra) LbColors.zebra else LbColors.surface)
            .selectable(selected = selected, onClick = onClick)
            .padding(padding),
        content = content,
    )
}
