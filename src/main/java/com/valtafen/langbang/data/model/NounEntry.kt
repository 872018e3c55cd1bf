package com.valtafen.langbang.data.model

import kotlinx.serialization.Serializable

/** A noun with its nominative, accusative and genitive forms keyed by number ("sg", "pl"). */
@Serializable
data class NounEntry(
    val lemma: String,
    val en: String,
    val nom: Map<String, String> = emptyMap(),
    val acc: Map<String, String> = emptyMap(),
    val gen: Map<String, String> = emptyMap(),
)
