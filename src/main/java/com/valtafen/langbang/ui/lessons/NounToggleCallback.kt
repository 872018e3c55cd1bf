/*
 * Binds one noun to a toggle handler, forwarding the noun's lemma together with the checked value
 * the callback receives.
 */
package com.valtafen.langbang.ui.lessons

import com.valtafen.langbang.data.model.NounEntry

internal class NounToggleCallback(
    private val onToggleNoun: (String, Boolean) -> Unit,
    private val n: NounEntry,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        onToggleNoun(n.lemma, checked)
    }
}
