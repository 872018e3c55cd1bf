package com.valtafen.langbang.cloud

import kotlinx.serialization.Serializable

/** The signed-in session (null when signed out) and the latest agent API token. */
@Serializable
data class AuthState(
    val sessionToken: String? = null,
    val email: String? = null,
    val agentToken: String? = null,
    val instructionsUrl: String? = null,
)
