/*
 * Lays out a case block's title above its hint as a composable function object, centred vertically
 * in whatever height its parent gives it.
 */
package com.valtafen.langbang.ui.lessons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtafen.langbang.ui.theme.LbColors

/** Case row (vertical padding 5) showing the block's title and hint. */
internal class CompactCaseRowBody(
    private val block: CaseBlock,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // fillMaxHeight with Center arrangement keeps the two texts vertically centred when the
        // row is taller than their content.
        Column(
            Modifier
                .fillMaxHeight()
                .padding(horizontal = 8.dp, vertical = 5.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                block.title,
                color = LbColors.label,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // The hint is capped at two lines so a long hint cannot grow the row, and its muted
            // colour and smaller size rank it below the title.
            Text(
                block.hint,
                color = LbColors.textMuted,
                fontSize = 10.sp,
                maxLines = 2,
            )
        }
    }
}
