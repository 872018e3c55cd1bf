package com.valtafen.langbang.cloud

import kotlinx.serialization.Serializable

/** Asks for [count] AI phrases on [prompt] in the user's group [groupId]. */
@Serializable
internal data class CloudAiPhrasesRequest(
    val instanceId: String,
    val groupId: String,
    val title: String,
    val subtitle: String,
    val prompt: String,
    val count: Int,
)
