/*
 * Builds each row's key by passing its index and entry to key.
 */
package com.valtafen.langbang.ui.lessons

import com.valtafen.langbang.data.model.VerbEntry

internal class VerbListItemKey(
    private val key: (Int, VerbEntry) -> Any,
    private val items: List<VerbEntry>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
