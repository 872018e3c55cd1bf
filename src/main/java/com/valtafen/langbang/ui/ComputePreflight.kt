/*
 * Gathers candidate sentences from lessons 2 to 6 and the saved generated sentences, pairs each
 * with a tense, filters them by the config, and returns the distinct survivors together with any
 * missing adjectives. PlayPhrasesScreen recomputes this when the config changes, and
 * RandomPlayerState plays its phrases.
 */
package com.valtafen.langbang.ui

import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.data.IncludeMode
import com.valtafen.langbang.data.RandomConfig

/**
 * The shipped phrases and generated sentences the config's filters let through: a known tense must
 * be selected, "__none__" admits phrases without a preposition, empty persons or prepositions admit
 * all. With adjectives only, the adjectives without sentences are missing.
 */
internal fun computePreflight(app: LangbangApplication, config: RandomConfig): Preflight {
    val repo = app.lessonRepo
    val adjectives = repo.lesson3().adjectives
    val adverbs = repo.lesson4().adverbs
    // Collects every nominative and accusative form plus the lemma, so an adjective can be spotted
    // among a sentence's words.
    val adjForms = adjectives.flatMap { it.nom.values + it.acc.values + it.lemma }.toSet()
    val untensed = repo.lesson5().groups.flatMap { it.sentences } + adjectives.flatMap { repo.adjectiveSentencesFor(it.lemma) } +
        adverbs.flatMap { repo.adverbSentencesFor(it.lemma) } + repo.lesson6().nouns.flatMap { repo.nounSentencesFor(it.lemma) }
    // An untensed sentence takes the tense of its first word that carries one. If none does, the
    // tense is null, and a null tense passes any tense filter.
    val candidates = untensed.map { it to it.words?.firstNotNullOfOrNull { w -> w.tense } } +
        repo.lesson2().verbs.flatMap { v -> listOf("present", "past").flatMap { t -> repo.sentencesFor(v.lemma, t).map { it to t } } }
    val must = config.mustContain.trim().lowercase()
    val phrases = candidates.filter { (s, tense) ->
        val words = s.pl.lowercase().split(Regex("[^\\p{L}]+"))
        // ANY admits everything and ONLY admits sentences that have the word; any other mode
        // admits only sentences without it.
        fun admits(mode: IncludeMode, has: Boolean) = mode == IncludeMode.ANY || has == (mode == IncludeMode.ONLY)
        // Must-contain is a lowercase substring test, so empty text admits all, and "kot" also
        // matches "kotek".
        must in s.pl.lowercase() && (config.persons.isEmpty() || s.person in config.persons) &&
            (tense == null || tense in config.tenses) &&
            RandomConfig.admitsPrepositions(config.prepositions, words) &&
            admits(config.adjMode, words.any { it in adjForms }) && admits(config.advMode, adverbs.any { it.lemma in words })
    }.map { it.first }.distinct()
    // Missing adjectives are reported only in ONLY mode, where they would otherwise leave the list
    // short.
    val missing = if (config.adjMode == IncludeMode.ONLY) adjectives.filter { repo.adjectiveSentencesFor(it.lemma).isEmpty() } else emptyList()
    return Preflight(phrases, missing)
}
