/*
 * Serializable verb record whose form maps are keyed by subject, past forms optional.
 */
package com.valtafen.langbang.data.model

import kotlinx.serialization.Serializable

@Serializable
data class VerbEntry(
    val lemma: String,
    val en: String,
    val forms: Map<String, String>,
    val past_forms: Map<String, String>? = null,
)
