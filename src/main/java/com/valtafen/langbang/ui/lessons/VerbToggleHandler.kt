/*
 * Binds a per-lemma toggle callback to one entry's lemma, so it can serve as a checkbox handler.
 */
package com.valtafen.langbang.ui.lessons

import com.valtafen.langbang.data.model.VerbEntry

private class VerbToggleHandler(
    private val onToggleVerb: (String, Boolean) -> Unit,
    private val entry: VerbEntry,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = onToggleVerb(entry.lemma, checked)
}
