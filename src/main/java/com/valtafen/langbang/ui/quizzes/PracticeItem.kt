/*
 * Builds the practice question list from the shipped lessons. Verbs come first, one item per verb,
 * tense and person, with a pronoun prompt. Adjectives, adverbs and nouns follow as
 * English-to-lemma items. The id encodes the kind and source fields, for example verb, lemma,
 * tense and person for a verb form.
 */
package com.valtafen.langbang.ui.quizzes

import com.valtafen.langbang.data.LessonRepository
import com.valtafen.langbang.domain.targetSubjectFor

/** One practice question: the English prompt [en] and the Polish answer [pl]. */
data class PracticeItem(val id: String, val en: String, val pl: String) {
    companion object {
        /** The shipped lessons' items within [scope]; persons and tenses narrow only the verbs. */
        fun inScope(repo: LessonRepository, scope: PracticeScope): List<PracticeItem> {
            // An auto scope is swapped for the default scope, so any person, tense or type sets it
            // carries are ignored.
            val s = if (scope.auto) PracticeScope() else scope
            val out = mutableListOf<PracticeItem>()
            if (PracticeWordType.VERB in s.wordTypes) {
                val pronouns = repo.lesson2().pronouns.associateBy { it.key }
                for (verb in repo.lesson2().verbs) for (tense in listOf("present", "past").filter { it in s.tenses }) {
                    // A verb with no past forms, or no present forms, yields no items for that
                    // tense, and a missing person key is skipped.
                    val forms = (if (tense == "past") verb.past_forms else verb.forms).orEmpty()
                    for (key in PersonKeys.filter { it in s.personKeys }) {
                        val form = forms[key] ?: continue
                        // The prompt is the pronoun's English, or the raw key if no pronoun
                        // matches, followed by the verb's English and tense in brackets. trim
                        // removes the leading space when the target subject is empty.
                        out += PracticeItem("verb|${verb.lemma}|$tense|$key", "${pronouns[key]?.en ?: key} (${verb.en}, $tense)",
                            "${targetSubjectFor(repo, key)} $form".trim())
                    }
                }
            }
            if (PracticeWordType.ADJECTIVE in s.wordTypes) repo.lesson3().adjectives.forEach {
                // Adjectives answer with the masculine nominative and nouns with the nominative
                // singular, each falling back to the lemma.
                out += PracticeItem("adj|${it.lemma}", it.en, it.nom["m"] ?: it.lemma)
            }
            if (PracticeWordType.ADVERB in s.wordTypes) repo.lesson4().adverbs.forEach {
                out += PracticeItem("adv|${it.lemma}", it.en, it.lemma)
            }
            if (PracticeWordType.NOUN in s.wordTypes) repo.lesson6().nouns.forEach {
                out += PracticeItem("noun|${it.lemma}", it.en, it.nom["sg"] ?: it.lemma)
            }
            return out
        }
    }
}
