package com.valtafen.langbang.data.model

import kotlinx.serialization.Serializable

/** One Polish letter or digraph, how it sounds, and example words. */
@Serializable
data class PhonemeEntry(
    val letter: String,
    val sound: String,
    val examples: List<ExampleWord> = emptyList(),
)
