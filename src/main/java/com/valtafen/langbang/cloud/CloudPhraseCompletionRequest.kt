package com.valtafen.langbang.cloud

import kotlinx.serialization.Serializable

/** A phrase to complete: a blank side (or literal) is filled in by the backend. */
@Serializable
internal data class CloudPhraseCompletionRequest(
    val pl: String,
    val en: String,
    val literal: String,
    val sourceLanguage: String,
    val targetLanguage: String,
)
