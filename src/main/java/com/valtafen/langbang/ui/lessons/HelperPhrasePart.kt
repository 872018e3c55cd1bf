/*
 * File-private immutable value bundling lemma, en and literal strings with TokenPair words.
 */
package com.valtafen.langbang.ui.lessons

import com.valtafen.langbang.data.model.TokenPair

private data class HelperPhrasePart(
    val lemma: String,
    val words: List<TokenPair>,
    val en: String,
    val literal: String,
)
