/*
 * Draws a row with previous and next arrow buttons that step through a list and report the new
 * item through onSelect. The caller owns the selection and must pass the chosen item back as
 * selected. Stepping wraps around at both ends, so the first item's previous is the last item.
 */
package com.valtafen.langbang.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.valtafen.langbang.ui.theme.LbColors

@Composable
fun <T> SelectionNavButtons(
    items: List<T>,
    selected: T,
    onSelect: (T) -> Unit,
    modifier: Modifier = Modifier,
    buttonSize: Dp = 42.dp,
    iconSize: Dp = 27.dp,
    gap: Dp = 14.dp,
    previousContentDescription: String = "Previous",
    nextContentDescription: String = "Next",
) {
    // An empty list draws nothing, which also keeps floorMod below from taking a modulus by zero.
    if (items.isEmpty()) return
    val selectedIndex = items.indexOf(selected)
    // Both buttons are disabled when there is one item or when selected is missing (indexOf gives
    // -1).
    val canNavigate = items.size > 1 && selectedIndex >= 0

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(gap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The lambda is rebuilt only when the callback, list or index changes. From index 0 of 3,
        // previous gives (-1).floorMod(3) = 2, the last item.
        val onPrevious = remember(onSelect, items, selectedIndex) {
            { onSelect(items[(selectedIndex - 1).floorMod(items.size)]) }
        }
        IconButton(
            onClick = onPrevious,
            modifier = Modifier.size(buttonSize),
            enabled = canNavigate,
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                contentDescription = previousContentDescription,
                modifier = Modifier.size(iconSize),
                tint = if (canNavigate) LbColors.label else LbColors.textMuted.copy(alpha = 0.45f),
            )
        }
        // From index 2 of 3, next gives (3).floorMod(3) = 0, wrapping to the first item.
        val onNext = remember(onSelect, items, selectedIndex) {
            { onSelect(items[(selectedIndex + 1).floorMod(items.size)]) }
        }
        IconButton(
            onClick = onNext,
            modifier = Modifier.size(buttonSize),
            enabled = canNavigate,
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = nextContentDescription,
                modifier = Modifier.size(iconSize),
                tint = if (canNavigate) LbColors.label else LbColors.textMuted.copy(alpha = 0.45f),
            )
        }
    }
}

/**
 * Kotlin's % keeps the dividend's sign (-1 % 3 == -1), so adding other and taking % again yields 0
 * until other for positive other, e.g. ((-1 % 3) + 3) % 3 = 2.
 */
private fun Int.floorMod(other: Int): Int = ((this % other) + other) % other
