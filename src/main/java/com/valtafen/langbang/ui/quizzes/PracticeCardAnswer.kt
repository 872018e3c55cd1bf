/*
 * Wraps PracticeAnswer in a callable class, so callers render it as PracticeCardAnswer(item,
 * onHearAnswer)() with fixed 14dp horizontal and 12dp vertical padding.
 */
package com.valtafen.langbang.ui.quizzes

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class PracticeCardAnswer(
    private val item: PracticeItem,
    private val onHearAnswer: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        PracticeAnswer(
            item = item,
            onHearAnswer = onHearAnswer,
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
        )
    }
}
