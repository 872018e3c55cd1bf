/*
 * Serializable request holding an instance id and a message that may be omitted.
 */
package com.valtafen.langbang.cloud

import kotlinx.serialization.Serializable

@Serializable
internal data class CloudAiPhraseQuotaRequest(
    val instanceId: String,
    val message: String = ""
)
