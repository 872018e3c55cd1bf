/*
 * Serializable value for one manifest key, holding its sha256, count, bytes and url.
 */
package com.valtafen.langbang.data

import kotlinx.serialization.Serializable

@Serializable
data class R2SentenceManifestEntry(
    val sha256: String,
    val count: Int,
    val bytes: Int,
    val url: String,
)
