/*
 * Serializable manifest mapping string keys to entries, with promptVersion and generatedAt
 * metadata.
 */
package com.valtafen.langbang.data

import kotlinx.serialization.Serializable

@Serializable
data class R2SentenceManifest(
    val promptVersion: Int,
    val generatedAt: String,
    val entries: Map<String, R2SentenceManifestEntry>,
)
