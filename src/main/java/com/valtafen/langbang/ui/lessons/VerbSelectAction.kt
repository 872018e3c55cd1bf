/*
 * Binds a callback and one entry into a no-argument function that selects that entry.
 */
package com.valtafen.langbang.ui.lessons

import com.valtafen.langbang.data.model.VerbEntry

private class VerbSelectAction(
    private val onSelect: (VerbEntry) -> Unit,
    private val entry: VerbEntry,
) : () -> Unit {
    override fun invoke() = onSelect(entry)
}
