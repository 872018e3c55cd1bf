/*
 * Renders an Auto/Manual chip pair for a PracticeScope, and each click reports a copy with only
 * auto changed, so the caller must store it.
 */
package com.valtafen.langbang.ui.quizzes

import androidx.compose.runtime.Composable
import com.valtafen.langbang.ui.common.LbChip

internal class PracticeScopeAutoChips(
    private val scope: PracticeScope,
    private val onChange: (PracticeScope) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Clicking the already selected chip still calls onChange with an unchanged copy.
        LbChip(
            label = "Auto",
            selected = scope.auto,
            onClick = { onChange(scope.copy(auto = true)) },
        )
        LbChip(
            label = "Manual",
            selected = !scope.auto,
            onClick = { onChange(scope.copy(auto = false)) },
        )
    }
}
