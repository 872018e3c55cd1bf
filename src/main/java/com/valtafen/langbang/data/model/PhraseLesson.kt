package com.valtafen.langbang.data.model

import kotlinx.serialization.Serializable

/** Lesson 5: phrase groups. */
@Serializable
data class PhraseLesson(
    val id: String,
    val title: String,
    val summary: String,
    val groups: List<PhraseGroup>,
)
