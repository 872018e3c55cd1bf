/*
 * Serializable lesson holding a titled, summarized list of adverb entries, keyed by id.
 */
package com.valtafen.langbang.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AdverbLesson(
    val id: String,
    val title: String,
    val summary: String,
    val adverbs: List<AdverbEntry>
)
