package com.valtafen.langbang.cloud

import kotlinx.serialization.Serializable

/** An agent API token and the URL of the instructions that tell an agent how to use it. */
@Serializable
data class CloudAgentTokenResponse(
    val token: String,
    val instructionsUrl: String,
)
