package com.valtafen.langbang.data.model

import kotlinx.serialization.Serializable

/**
 * A Polish sentence example with translation and word-by-word breakdown.
 */
@Serializable
data class SentenceExample(
    val pl: String,
    val en: String,
    val literal: String? = null,
    val words: List<TokenPair>? = null,
    val index: Int? = null,
    val person: String? = null,
)
