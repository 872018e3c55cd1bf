package com.valtafen.langbang.data.model

import kotlinx.serialization.Serializable

/**
 * One Polish word with its English gloss and grammar tags. variableStart/variableEnd mark the
 * changing part of the word (its ending), and variable names what changes it ("person", "case").
 */
@Serializable
data class TokenPair(
    val pl: String,
    val en: String,
    val person: String? = null,
    val gender: String? = null,
    val case: String? = null,
    val role: String? = null,
    val tense: String? = null,
    val variableStart: Int? = null,
    val variableEnd: Int? = null,
    val variable: String? = null,
)
