package com.valtafen.langbang.ui.quizzes

/** The shipped lessons' word kinds that practice can draw from. */
enum class PracticeWordType(val label: String) {
    VERB("Verbs"),
    ADJECTIVE("Adjectives"),
    ADVERB("Adverbs"),
    NOUN("Nouns"),
}
