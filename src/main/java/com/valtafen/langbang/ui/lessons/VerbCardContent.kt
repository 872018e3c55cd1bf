/*
 * Renders one verb as a single full-width row: the lemma in bold, a fixed 10 dp gap, then the
 * English gloss handed to DelayedEnglishTranslation. The isSelected flag only switches colors,
 * using white text on a selected card and theme colors otherwise. Because invoke extends BoxScope,
 * it must be called inside a Box, which supplies the background.
 */
package com.valtafen.langbang.ui.lessons

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtafen.langbang.data.model.VerbEntry
import com.valtafen.langbang.ui.common.DelayedEnglishTranslation
import com.valtafen.langbang.ui.theme.LbColors

internal class VerbCardContent(
    private val entry: VerbEntry,
    private val isSelected: Boolean,
) {
    @Composable
    operator fun BoxScope.invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = entry.lemma,
                fontSize = 16.sp, fontWeight = FontWeight.Bold,
                color = if (isSelected) Color.White else LbColors.primary
            )
            Spacer(Modifier.width(10.dp))
            // The weight of 1f gives the gloss whatever width is left after the lemma and the gap.
            // On a selected card it uses white at 85% alpha so it reads as secondary to the lemma.
            DelayedEnglishTranslation(
                text = entry.en,

                modifier = Modifier.weight(1f),
                fontSize = 12.sp,
                color = if (isSelected) Color.White.copy(alpha = 0.85f) else LbColors.textSecondary)
        }
    }
}
