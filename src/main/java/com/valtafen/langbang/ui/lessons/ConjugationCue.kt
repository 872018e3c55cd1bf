/*
 * Immutable value grouping lemma, combined and englishGloss strings with TokenPair tokens.
 */
package com.valtafen.langbang.ui.lessons

import com.valtafen.langbang.data.model.TokenPair

internal data class ConjugationCue(
    val lemma: String,
    val combined: String,
    val englishGloss: String,
    val tokens: List<TokenPair>,
)
