/*
 * Renders one toggle chip per entry of PersonKeys. A click adds or removes that key in
 * scope.personKeys and hands a copied scope to onChange, leaving scope itself untouched.
 */
package com.valtafen.langbang.ui.quizzes

import androidx.compose.runtime.Composable
import com.valtafen.langbang.ui.common.LbChip

internal class PracticeScopePersonChips(
    private val scope: PracticeScope,
    private val onChange: (PracticeScope) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Example: with personKeys {k}, tapping k gives an empty set, which falls back to {k}, so
        // the last selected chip stays on.
        PersonKeys
            .forEach { personKey ->
                LbChip(
                    label = personChipLabel(personKey),
                    selected = personKey in scope.personKeys,
                    onClick = {
                        val next = if (personKey in scope.personKeys) scope.personKeys - personKey else scope.personKeys + personKey
                        // Never leave the selection empty: fall back to the chip just toggled.
                        onChange(scope.copy(personKeys = next.ifEmpty { setOf(personKey) }))
                    },
                )
            }
    }
}
