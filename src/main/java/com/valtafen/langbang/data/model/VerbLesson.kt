package com.valtafen.langbang.data.model

import kotlinx.serialization.Serializable

/** Lesson 2: verbs with their conjugations, the pronouns, and everyday phrases. */
@Serializable
data class VerbLesson(
    val id: String,
    val title: String,
    val summary: String,
    val verbs: List<VerbEntry>,
    val pronouns: List<PronounEntry>,
    val phrases: List<ExampleWord> = emptyList(),
)
