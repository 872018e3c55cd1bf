/*
 * Shows a wrapping row of two chips, Present and Past, each adding or removing its lowercase key
 * in a shared tense set by assigning a new set to the MutableState.
 */
package com.valtafen.langbang.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.valtafen.langbang.ui.common.LbChip

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TenseChips(tenses: MutableState<Set<String>>) {
    FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        LbChip("Present", "present" in tenses.value, {
            // Nothing here stops both tenses from being deselected, which leaves an empty set.
            tenses.value =
                if ("present" in tenses.value) tenses.value - "present"
                else tenses.value + "present"
        })
        LbChip("Past", "past" in tenses.value, {
            tenses.value =
                if ("past" in tenses.value) tenses.value - "past"
                else tenses.value + "past"
        })
    }
}
