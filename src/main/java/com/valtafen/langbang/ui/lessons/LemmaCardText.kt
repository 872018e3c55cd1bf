/*
 * Two stacked texts whose colours switch together to onPrimary when selected, so both stay
 * readable on the selected card. The lemma is larger and semibold.
 */
package com.valtafen.langbang.ui.lessons

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.valtafen.langbang.ui.theme.LbColors

/** A word card's text: the Polish lemma over its English meaning, light on a selected card. */
@Composable
internal fun LemmaCardText(lemma: String, en: String, selected: Boolean) {
    Column {
        Text(lemma, color = if (selected) LbColors.onPrimary else LbColors.textPrimary, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        Text(en, color = if (selected) LbColors.onPrimary else LbColors.textSecondary, fontSize = 12.sp)
    }
}
