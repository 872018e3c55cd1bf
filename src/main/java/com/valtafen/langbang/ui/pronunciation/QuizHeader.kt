/*
 * Lays out a full-width row: the progress text in the label colour, then a weighted spacer that
 * pushes Restart and Close to the right edge. The counts are printed exactly as passed, so the
 * caller decides what done and total mean.
 */
package com.valtafen.langbang.ui.pronunciation

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.valtafen.langbang.ui.common.LbButton
import com.valtafen.langbang.ui.theme.LbColors

/** The quiz's top row: progress as "done / total", then restart and close. */
@Composable
fun QuizHeader(done: Int, total: Int, onClose: () -> Unit, onRestart: () -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text("$done / $total", color = LbColors.label)
        Spacer(Modifier.weight(1f))
        LbButton.Ghost("Restart", onRestart)
        LbButton.Ghost("Close", onClose)
    }
}
