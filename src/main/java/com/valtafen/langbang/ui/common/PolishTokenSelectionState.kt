/*
 * Tracks a drag selection over laid-out Polish word tokens. Each token reports its bounds through
 * updateBounds. dragModifier maps pointer positions to token indexes through those bounds, and
 * selectionOrTokenText turns the selection into the text to speak. A drag can only hit tokens
 * whose bounds were already reported, because indexAt searches nothing else.
 */
package com.valtafen.langbang.ui.common

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInParent

/** A run of Polish words selected by dragging across them; a tap inside it speaks the whole run. */
class PolishTokenSelectionState {
    /**
     * The selection is always a contiguous range from the drag's anchor to the token under the
     * pointer. For example, an anchor of 4 dragged onto token 2 gives {2, 3, 4}.
     */
    var selectedIndexes by mutableStateOf<Set<Int>>(emptySet()); private set
    private val bounds = mutableMapOf<Int, Rect>()

    fun updateBounds(index: Int, coordinates: LayoutCoordinates) { bounds[index] = coordinates.boundsInParent() }

    /**
     * Keyed on tokens, so the gesture handler restarts when the word list changes. A drag that
     * starts between tokens clears the selection and leaves the anchor null, so the rest of that
     * drag is ignored.
     */
    fun dragModifier(tokens: List<String>): Modifier = Modifier.pointerInput(tokens) {
        var anchor: Int? = null
        detectDragGestures(
            onDragStart = { p -> anchor = indexAt(p); selectedIndexes = setOfNotNull(anchor) },
            onDrag = { change, _ ->
                val a = anchor
                val i = indexAt(change.position)
                if (a != null && i != null) selectedIndexes = (minOf(a, i)..maxOf(a, i)).toSet()
            },
        )
    }

    /** The selected run's text when [index] is in a run of several words, else the word itself. */
    fun selectionOrTokenText(index: Int, tokens: List<String>): String =
        if (index in selectedIndexes && selectedIndexes.size > 1) selectedIndexes.sorted().joinToString(" ") { tokens[it] }
        else tokens[index]

    /**
     * Returns the first stored rectangle containing the point. If the point is inside no token,
     * the result is null.
     */
    private fun indexAt(p: Offset): Int? = bounds.entries.firstOrNull { it.value.contains(p) }?.key
}

@Composable
fun rememberPolishTokenSelectionState(): PolishTokenSelectionState = remember { PolishTokenSelectionState() }
