package com.valtafen.langbang.data.model

import kotlinx.serialization.Serializable

/**
 * A single example Polish word with its English translation.
 *
 * @property pl Polish word or phrase.
 * @property en English meaning.
 */
@Serializable
data class ExampleWord(
    val pl: String,   // Polish word/phrase
    val en: String    // English meaning
)
