package com.valtafen.langbang.ui

import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.data.IncludeMode
import com.valtafen.langbang.data.RandomConfig
import com.valtafen.langbang.data.model.SentenceExample

/**
 * The shipped phrases and the generated verb, adjective, adverb and noun sentences that pass the
 * config's filters. A phrase's tense, when known, must be selected; "__none__" admits phrases with
 * no preposition; empty persons or prepositions admit all. Adjectives without sentences are missing
 * when the config asks for adjective phrases only.
 */
internal fun computePreflight(app: LangbangApplication, config: RandomConfig): Preflight {
    val repo = app.lessonRepo
    val adjectives = repo.lesson3().adjectives
    val adverbs = repo.lesson4().adverbs
    val adjForms = adjectives.flatMap { it.nom.values + it.acc.values + it.lemma }.map { it.lowercase() }.toSet()
    val advForms = adverbs.map { it.lemma.lowercase() }.toSet()
    val untensed = repo.lesson5().groups.flatMap { it.sentences } +
        adjectives.flatMap { repo.adjectiveSentencesFor(it.lemma) } +
        adverbs.flatMap { repo.adverbSentencesFor(it.lemma) } +
        repo.lesson6().nouns.flatMap { repo.nounSentencesFor(it.lemma) }
    val candidates = untensed.map { it to it.words?.firstNotNullOfOrNull { w -> w.tense } } +
        repo.lesson2().verbs.flatMap { v -> listOf("present", "past").flatMap { t -> repo.sentencesFor(v.lemma, t).map { it to t } } }
    val must = config.mustContain.trim().lowercase()
    val phrases = candidates.filter { (s, tense) ->
        val words = s.pl.lowercase().split(Regex("[^\\p{L}]+")).filter { it.isNotEmpty() }
        val preps = words.filter { it in RandomConfig.PREPOSITIONS }
        must in s.pl.lowercase() &&
            (config.persons.isEmpty() || s.person in config.persons) &&
            (tense == null || tense in config.tenses) &&
            (config.prepositions.isEmpty() || preps.any { it in config.prepositions } ||
                (preps.isEmpty() && "__none__" in config.prepositions)) &&
            admits(config.adjMode, words.any { it in adjForms }) &&
            admits(config.advMode, words.any { it in advForms })
    }.map { it.first }.distinct()
    val missing = if (config.adjMode == IncludeMode.ONLY) adjectives.filter { repo.adjectiveSentencesFor(it.lemma).isEmpty() } else emptyList()
    return Preflight(phrases, missing)
}

private fun admits(mode: IncludeMode, has: Boolean) = when (mode) {
    IncludeMode.ANY -> true
    IncludeMode.ONLY -> has
    IncludeMode.NONE -> !has
}
