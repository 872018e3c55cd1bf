/*
 * Renders Present and Past chips that toggle those literal strings in scope.tenses and pass a
 * copied scope to onChange. The two handlers differ only in the string, and each falls back to its
 * own tense rather than empty the set.
 */
package com.valtafen.langbang.ui.quizzes

import androidx.compose.runtime.Composable
import com.valtafen.langbang.ui.common.LbChip

internal class PracticeScopeTenseChips(
    private val scope: PracticeScope,
    private val onChange: (PracticeScope) -> Unit,
) {
    @Composable
    operator fun invoke() {
        LbChip(
            label = "Present",
            selected = "present" in scope.tenses,
            onClick = {
                val next =
                    if ("present" in scope.tenses) {
                        // Example: tenses {present} minus present is empty, so ifEmpty restores
                        // {present} and the click changes nothing.
                        scope.tenses - "present"
                    } else {
                        scope.tenses + "present"
                    }
                onChange(
                    scope.copy(
                        tenses = next.ifEmpty { setOf("present") },
                    ),
                )
            },
        )
        // Any other strings in tenses are left as they are by both chips.
        LbChip(
            label = "Past",
            selected = "past" in scope.tenses,
            onClick = {
                val next =
                    if ("past" in scope.tenses) {
                        scope.tenses - "past"
                    } else {
                        scope.tenses + "past"
                    }
                onChange(
                    scope.copy(
                        tenses = next.ifEmpty { setOf("past") },
                    ),
                )
            },
        )
    }
}
