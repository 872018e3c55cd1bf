package com.valtafen.langbang.data.model

import kotlinx.serialization.Serializable

/** The shipped lessons file (res/raw/lessons.json) as one document. */
@Serializable
data class Lessons(
    val lesson2: VerbLesson,
    val lesson3: AdjectiveLesson,
    val lesson4: AdverbLesson,
    val lesson5: PhraseLesson,
    val lesson6: NounLesson,
    val pronunciation: PronunciationData,
)
