/*
 * Renders the six person keys as wrapping chips that toggle membership in a shared set, which
 * computePreflight reads as the persons filter.
 */
package com.valtafen.langbang.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.valtafen.langbang.ui.common.LbChip

/** A chip per person key; none selected admits every person. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun personsField(persons: MutableState<Set<String>>) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // A click removes the key if it is present and adds it otherwise. Assigning a new set
        // makes Compose see the change.
        listOf("1sg", "2sg", "3sg", "1pl", "2pl", "3pl").forEach { key ->
            LbChip(key, key in persons.value, { persons.value = if (key in persons.value) persons.value - key else persons.value + key })
        }
    }
}
