/*
 * Walks an adjective lesson in order, asking Gemini for sentences for each adjective with none
 * stored and saving them, then starts the audio prefetch worker. Progress, error and busy are
 * shared Compose state, and the finally block always clears progress and busy.
 */
package com.valtafen.langbang.ui.lessons

import androidx.compose.runtime.MutableState

import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.data.model.AdjectiveLesson

suspend fun generateAllAdjectives(
    lesson: AdjectiveLesson, app: LangbangApplication,
    progress: MutableState<String?>, error: MutableState<String?>,
    busy: MutableState<Boolean>,
) {
    // Per-adjective failures are collected so one failure does not stop the loop.
    val skipped = mutableListOf<String>()
    try {
        lesson.adjectives.forEachIndexed { i, adj ->
            progress.value = "Gemini ${i + 1}/${lesson.adjectives.size} · ${adj.lemma}"
            // Only adjectives without stored sentences are sent to Gemini.
            if (app.lessonRepo.adjectiveSentencesFor(adj.lemma).isEmpty()) {
                app.gemini.generateAdjectiveSentences(adj)
                    .onSuccess { app.lessonRepo.saveAdjectiveSentences(adj.lemma, it) }
                    .onFailure { skipped.add("${adj.lemma}: ${it.message}") }
            }
        }
        progress.value = "Kicking audio prefetch…"
        kickPrefetchWorker(app)
    } finally {
        if (skipped.isNotEmpty()) {
            // Only the count and first failure show, e.g. "2 adjective(s) failed: " plus the first
            // entry.
            error.value = "${skipped.size} adjective(s) failed: ${skipped.first()}"
        }
        progress.value = null
        busy.value = false
    }
}
