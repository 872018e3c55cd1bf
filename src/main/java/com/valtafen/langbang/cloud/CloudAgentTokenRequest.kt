/*
 * Serializable request carrying an instance id, a label and a rotate flag.
 */
package com.valtafen.langbang.cloud

import kotlinx.serialization.Serializable

/**
 * Label and rotate fall back to their defaults when not given.
 */
@Serializable
data class CloudAgentTokenRequest(
    val instanceId: String,
    val label: String = "Claude/Codex",
    val rotate: Boolean = false,
)
