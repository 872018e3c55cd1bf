/*
 * Serializable reply whose field defaults let absent keys decode as false flags and a default
 * quota.
 */
package com.valtafen.langbang.cloud

import kotlinx.serialization.Serializable

@Serializable
internal data class CloudAiPhraseQuotaResponse(
    val ok: Boolean = false,
    val sent: Boolean = false,
    val quota: CloudAiPhraseQuota = CloudAiPhraseQuota()
)
