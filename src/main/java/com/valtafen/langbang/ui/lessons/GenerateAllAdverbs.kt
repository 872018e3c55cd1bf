package com.valtafen.langbang.ui.lessons

import androidx.compose.runtime.MutableState

import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.data.model.AdverbLesson

/**
 * Generates sentences for every adverb in the lesson that has none cached yet,
 * then kicks the prefetch worker once at the end. Updates [generateAllProgress]
 * per adverb and reports failed adverbs through [generateAllError].
 */
internal suspend fun generateAllAdverbs(
    lesson: AdverbLesson,
    app: LangbangApplication,
    generateAllProgress: MutableState<String?>,
    generateAllError: MutableState<String?>,
    generateAllBusy: MutableState<Boolean>,
) {
    val errors = mutableListOf<String>()
    try {
        lesson.adverbs.forEachIndexed { i, adverb ->
            generateAllProgress.value = "Gemini ${i + 1}/${lesson.adverbs.size} · ${adverb.lemma}"
            // Adverbs with cached sentences are skipped, so a rerun only fills gaps.
            if (app.lessonRepo.adverbSentencesFor(adverb.lemma).isNotEmpty()) return@forEachIndexed
            app.gemini.generateAdverbSentences(adverb)
                .onSuccess { ss -> app.lessonRepo.saveAdverbSentences(adverb.lemma, ss) }
                .onFailure { e -> errors.add("${adverb.lemma}: ${e.message}") }
        }
        generateAllProgress.value = "Kicking audio prefetch…"
        // Kicked once after all saves; skipped if the loop throws or is cancelled.
        app.kickPrefetchWorker()
    } finally {
        // Runs even on cancellation. Only the count and the first message are shown, e.g. "2
        // adverb(s) failed: …".
        if (errors.isNotEmpty()) generateAllError.value = "${errors.size} adverb(s) failed: ${errors.first()}"
        generateAllProgress.value = null
        generateAllBusy.value = false
    }
}
