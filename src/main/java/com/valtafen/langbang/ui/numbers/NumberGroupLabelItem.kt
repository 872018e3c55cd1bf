/*
 * Renders a number group's label as a small, muted, semi-bold heading inside a lazy list item.
 */
package com.valtafen.langbang.ui.numbers

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtafen.langbang.ui.theme.LbColors

internal class NumberGroupLabelItem(
    private val group: NumberGroup,
) {

    /**
     * Content is an extension on LazyItemScope, so it can only be called from inside a lazy list
     * item block.
     */
    @Composable
    fun LazyItemScope.Content() {
        // The padding is 5 dp above and 1 dp below, so the label sits nearer the item after it
        // than the one before.
        Text(
                text = group.label,
                modifier = Modifier.padding(top = 5.dp, bottom = 1.dp),
                color = LbColors.textMuted,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
        )
    }
}
