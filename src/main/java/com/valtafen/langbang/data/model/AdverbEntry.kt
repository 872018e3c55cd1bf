/*
 * Serializable record pairing a lemma string with an en string.
 */
package com.valtafen.langbang.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AdverbEntry(val lemma: String, val en: String)
