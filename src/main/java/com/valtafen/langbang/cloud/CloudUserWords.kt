package com.valtafen.langbang.cloud

import com.valtafen.langbang.data.model.AdjectiveEntry
import com.valtafen.langbang.data.model.AdverbEntry
import com.valtafen.langbang.data.model.NounEntry
import com.valtafen.langbang.data.model.VerbEntry
import kotlinx.serialization.Serializable

/** User-added dictionary words synced to the cloud. */
@Serializable
data class CloudUserWords(
    val verbs: List<VerbEntry>         = emptyList(),
    val nouns: List<NounEntry>         = emptyList(),
    val adjectives: List<AdjectiveEntry> = emptyList(),
    val adverbs: List<AdverbEntry>     = emptyList(),
)
