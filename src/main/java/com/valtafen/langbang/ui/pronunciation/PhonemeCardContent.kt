/*
 * Stacks a phoneme's letter (18 sp, semibold) above its sound (13 sp). Both use the on-primary
 * colour when the card is selected. Otherwise the letter uses the primary text colour and the
 * sound the secondary one, so the pair reads against either card background.
 */
package com.valtafen.langbang.ui.pronunciation

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.valtafen.langbang.data.model.PhonemeEntry
import com.valtafen.langbang.ui.theme.LbColors

/** A phoneme card's text: the letter, then how it sounds; white on the selected card. */
@Composable
fun PhonemeCardContent(isSelected: Boolean, item: PhonemeEntry) {
    Column {
        Text(item.letter, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, color = if (isSelected) LbColors.onPrimary else LbColors.textPrimary)
        Text(item.sound, fontSize = 13.sp, color = if (isSelected) LbColors.onPrimary else LbColors.textSecondary)
    }
}
