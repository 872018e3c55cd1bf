package com.valtafen.langbang.data.model

import kotlinx.serialization.Serializable

/** A personal pronoun keyed by person ("1sg", "3sg_f", ...), with its forms keyed by case. */
@Serializable
data class PronounEntry(
    val key: String,
    val en: String,
    val case_forms: Map<String, String>,
)
