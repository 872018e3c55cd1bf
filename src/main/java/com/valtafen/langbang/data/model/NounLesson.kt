package com.valtafen.langbang.data.model

import kotlinx.serialization.Serializable

/** Lesson 6: nouns in three cases. */
@Serializable
data class NounLesson(
    val id: String,
    val title: String,
    val summary: String,
    val nouns: List<NounEntry>,
)
