package com.valtafen.langbang.ui.quizzes

/** What the practice card draws from: everything when [auto], else the chosen persons, tenses and word types. */
data class PracticeScope(
    val auto: Boolean = true,
    val personKeys: Set<String> = PersonKeys.toSet(),
    val tenses: Set<String> = setOf("present", "past"),
    val wordTypes: Set<PracticeWordType> = PracticeWordType.entries.toSet(),
)
