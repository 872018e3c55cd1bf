package com.valtafen.langbang.cloud

import com.valtafen.langbang.data.model.PhraseGroup
import kotlinx.serialization.Serializable

/** The server's phrases after a sync. */
@Serializable
data class CloudUserPhrasesResponse(
    val groups: List<PhraseGroup> = emptyList(),
    val starredPhrases: List<String> = emptyList(),
)
