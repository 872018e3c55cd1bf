/*
 * Runs through the checked verbs in order, generating present and past sentences only where none
 * are stored, saving successes and collecting failures. It then kicks the audio prefetch, and the
 * finally block resets progress and busy.
 */
package com.valtafen.langbang.ui.lessons

import com.valtafen.langbang.data.model.VerbEntry

/** Run bulk generation for the checked set across the currently checked aspects, then refresh state. */
internal suspend fun VerbsTabState.runGenerate(checkedTargets: List<VerbEntry>) {
    val errors = mutableListOf<String>()
    try {
        checkedTargets.forEachIndexed { index, v ->
            val total = checkedTargets.size
            val current = index + 1
            if (includedPresentKeys.isNotEmpty()) {
                generateProgress = "Present $current/$total · ${v.lemma}"
                val existing = app.lessonRepo.sentencesFor(v.lemma, "present")
                // Verbs that already have sentences are skipped, so rerunning with 3 of 5 verbs
                // done makes only 2 calls.
                if (existing.isEmpty()) {
                    app.gemini.generateSentences(v, includedPresentKeys, "present")
                        .onSuccess { newSentences -> app.lessonRepo.saveSentences(v.lemma, newSentences, "present") }
                        .onFailure { errors += "${v.lemma} (present): ${it.message}" }
                }
            }
            // Past generation also needs past forms; a null or empty list skips it.
            if (includedPastKeys.isNotEmpty() && !v.past_forms.isNullOrEmpty()) {
                generateProgress = "Past $current/$total · ${v.lemma}"
                val existing = app.lessonRepo.sentencesFor(v.lemma, "past")
                if (existing.isEmpty()) {
                    app.gemini.generateSentences(v, includedPastKeys, "past")
                        .onSuccess { newSentences -> app.lessonRepo.saveSentences(v.lemma, newSentences, "past") }
                        .onFailure { errors += "${v.lemma} (past): ${it.message}" }
                }
            }
            // Refreshes the visible list only when this verb is the selected one.
            if (v.lemma == selected?.lemma) sentences = loadCombinedSentences(v)
        }
        generateProgress = "Kicking audio prefetch…"
        kickPrefetchWorker(app)
    } finally {
        if (errors.isNotEmpty()) {
            error = "${errors.size} call(s) failed: ${errors.first()}"
        }
        generateProgress = null
        // Reset in finally so the UI leaves busy even on an exception or cancellation.
        busy = false
    }
}
