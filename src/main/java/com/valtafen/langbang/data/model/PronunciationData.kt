package com.valtafen.langbang.data.model

import kotlinx.serialization.Serializable

/**
 * Full pronunciation guide.
 */
@Serializable
data class PronunciationData(
    val id: String,
    val title: String,
    val summary: String,
    val phonemes: List<PhonemeEntry>,
)
