/*
 * Binds one noun to a select handler, giving a no-argument callback that passes that noun on.
 */
package com.valtafen.langbang.ui.lessons

import com.valtafen.langbang.data.model.NounEntry

internal class NounSelectCallback(
    private val onSelect: (NounEntry) -> Unit,
    private val n: NounEntry,
) : () -> Unit {
    override fun invoke() {
        onSelect(n)
    }
}
