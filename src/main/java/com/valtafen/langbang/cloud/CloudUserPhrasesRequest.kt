package com.valtafen.langbang.cloud

import com.valtafen.langbang.data.model.PhraseGroup
import kotlinx.serialization.Serializable

/** The user's phrases sent for sync; with replace the server's set becomes these, else they are merged. */
@Serializable
data class CloudUserPhrasesRequest(
    val instanceId: String,
    val groups: List<PhraseGroup>,
    val starredPhrases: List<String>,
    val replace: Boolean,
)
