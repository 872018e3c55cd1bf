package com.valtafen.langbang.cloud

import kotlinx.serialization.Serializable

/** AI-generated phrases left of this instance's limit. */
@Serializable
data class CloudAiPhraseQuota(
    val remaining: Int = 0,
    val limit: Int = 0,
)
