/*
 * Finds lesson words whose forms contain the text, ignoring case, and requests fresh Gemini
 * sentences for each one in turn, saving only the successful answers.
 */
package com.valtafen.langbang.ui

import com.valtafen.langbang.LangbangApplication

/** Generates and saves new sentences for the lesson verbs, adjectives and adverbs whose forms contain [text]. */
internal suspend fun regenerateForMustContain(app: LangbangApplication, text: String) {
    // Blank text would match every form and regenerate everything.
    if (text.isBlank()) return
    val repo = app.lessonRepo
    val gemini = app.gemini
    fun matches(forms: Collection<String>) = forms.any { it.contains(text, ignoreCase = true) }
    // Each tense is checked on its own, so a match only in the past forms regenerates only the
    // past sentences.
    repo.lesson2().verbs.forEach { verb ->
        mapOf("present" to verb.forms, "past" to verb.past_forms.orEmpty()).forEach { (tense, forms) ->
            if (matches(forms.values)) gemini.generateSentences(verb, emptySet(), tense).onSuccess { repo.saveSentences(verb.lemma, it, tense) }
        }
    }
    repo.lesson3().adjectives.filter { matches(it.nom.values + it.acc.values + it.lemma) }.forEach { adj ->
        gemini.generateAdjectiveSentences(adj).onSuccess { repo.saveAdjectiveSentences(adj.lemma, it) }
    }
    repo.lesson4().adverbs.filter { matches(listOf(it.lemma)) }.forEach { adv ->
        gemini.generateAdverbSentences(adv).onSuccess { repo.saveAdverbSentences(adv.lemma, it) }
    }
}
