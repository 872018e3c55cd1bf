/*
 * Shows a wrapping row of chips that toggle entries in a shared preposition set: a None chip for
 * the "__none__" marker, then one chip per RandomConfig.PREPOSITIONS entry. Each click assigns a
 * new set rather than mutating the old one.
 */
package com.valtafen.langbang.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.valtafen.langbang.data.RandomConfig
import com.valtafen.langbang.ui.common.LbChip

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PrepositionChips(preps: MutableState<Set<String>>) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        LbChip("None", "__none__" in preps.value, {
            // Deselecting None from the set {"__none__"} leaves it empty, so ifEmpty puts the
            // marker back, and None stays selected while it is the only entry.
            preps.value =
                if ("__none__" in preps.value) (preps.value - "__none__").ifEmpty { setOf("__none__") }
                else preps.value + "__none__"
        })
        RandomConfig.PREPOSITIONS.forEach { prep ->
            LbChip(prep, prep in preps.value, {
                preps.value =
                    if (prep in preps.value) preps.value - prep else preps.value + prep
                // normalize the toggled selection
                preps.value = preps.value.toUiPrepositions()
            })
        }
    }
}
