package com.valtafen.langbang.data.model

import kotlinx.serialization.Serializable

/** An adjective with its nominative and accusative forms keyed by gender ("m", "f", "n", "pl"). */
@Serializable
data class AdjectiveEntry(
    val lemma: String,
    val en: String,
    val nom: Map<String, String> = emptyMap(),
    val acc: Map<String, String> = emptyMap(),
)
