/*
 * A plain settings record for the random player, stored as JSON by RandomConfigStore, with a
 * helper that decides whether a phrase's words pass the preposition choice.
 */
package com.valtafen.langbang.data

import kotlinx.serialization.Serializable

/** Settings of the random phrase player (Play Phrases). */
@Serializable
data class RandomConfig(
    val mustContain: String = "",
    val persons: Set<String> = emptySet(),
    val tenses: Set<String> = setOf("present", "past"),
    val prepositions: Set<String> = emptySet(),
    val adjMode: IncludeMode = IncludeMode.ANY,
    val advMode: IncludeMode = IncludeMode.ANY,
    val syllableShading: Boolean = false,
    val quizDelaySeconds: Double = 2.0,
) {
    companion object {
        /**
         * admitsPrepositions compares words with these entries exactly, so a capitalized "Na" is
         * not counted. For example, {na} admits [x, na, y], and {__none__} admits [x, y] but not
         * [x, w, y].
         */
        val PREPOSITIONS = listOf("w", "na", "do", "z", "od", "o", "po", "przy", "dla", "bez")

        /** True when [words] hold a [selected] preposition, or none while "__none__" is selected; nothing selected admits all. */
        fun admitsPrepositions(selected: Set<String>, words: Collection<String>): Boolean =
            selected.isEmpty() || words.any { it in selected } || "__none__" in selected && words.none { it in PREPOSITIONS }
    }
}
