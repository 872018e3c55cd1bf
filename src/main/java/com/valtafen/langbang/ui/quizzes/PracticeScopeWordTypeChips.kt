/*
 * Renders one chip per PracticeWordType entry, in declaration order, labelled by its label. A
 * click toggles that type in scope.wordTypes and passes the copied scope to onChange.
 */
package com.valtafen.langbang.ui.quizzes

import androidx.compose.runtime.Composable
import com.valtafen.langbang.ui.common.LbChip

internal class PracticeScopeWordTypeChips(
    private val scope: PracticeScope,
    private val onChange: (PracticeScope) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // A new enum entry gets a chip here with no other change.
        PracticeWordType
            .entries
            .forEach { type ->
                LbChip(
                    label = type.label,
                    selected = type in scope.wordTypes,
                    onClick = {
                        val next = if (type in scope.wordTypes) scope.wordTypes - type else scope.wordTypes + type
                        // Never leave the selection empty: fall back to the chip just toggled.
                        onChange(scope.copy(wordTypes = next.ifEmpty { setOf(type) }))
                    },
                )
            }
    }
}
