package com.valtafen.langbang.data.model

import kotlinx.serialization.Serializable

/** A titled group of phrases, shipped with the lessons or added by the user. */
@Serializable
data class PhraseGroup(
    val id: String,
    val title: String,
    val subtitle: String = "",
    val sentences: List<SentenceExample> = emptyList(),
)
