/*
 * Serializable record holding an id, title, summary and a list of AdjectiveEntry values.
 */
package com.valtafen.langbang.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AdjectiveLesson(
    val id: String,
    val title: String,
    val summary: String,
    val adjectives: List<AdjectiveEntry>
)
