/*
 * Shows the item's Polish text large, semibold and in deep primary, above a ghost button that
 * calls onHearAnswer. It only draws; starting and stopping the audio is left to the caller.
 */
package com.valtafen.langbang.ui.quizzes

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.valtafen.langbang.ui.common.LbButton
import com.valtafen.langbang.ui.theme.LbColors

/** The revealed Polish answer with a button to hear it. */
@Composable
fun PracticeAnswer(item: PracticeItem, onHearAnswer: () -> Unit, modifier: Modifier = Modifier) {
    Column(modifier) {
        Text(item.pl, color = LbColors.primaryDeep, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
        LbButton.Ghost("Hear answer", onHearAnswer)
    }
}
