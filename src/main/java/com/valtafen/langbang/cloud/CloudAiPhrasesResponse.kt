package com.valtafen.langbang.cloud

import com.valtafen.langbang.data.model.PhraseGroup
import com.valtafen.langbang.data.model.SentenceExample
import kotlinx.serialization.Serializable

/** The generated phrases, the group when the backend created it, and the quota left. */
@Serializable
internal data class CloudAiPhrasesResponse(
    val group: PhraseGroup? = null,
    val phrases: List<SentenceExample> = emptyList(),
    val quota: CloudAiPhraseQuota = CloudAiPhraseQuota(),
)
