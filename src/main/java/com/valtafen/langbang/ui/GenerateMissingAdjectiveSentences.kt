/*
 * Sends the requests one after another in list order, and each success is saved before the next
 * adjective is asked.
 */
package com.valtafen.langbang.ui

import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.data.model.AdjectiveEntry

/** Asks Gemini for sentences for each adjective and saves those it answers; a failed one stays missing. */
internal suspend fun generateMissingAdjectiveSentences(app: LangbangApplication, missing: List<AdjectiveEntry>) {
    missing.forEach { adj ->
        app.gemini.generateAdjectiveSentences(adj).onSuccess { app.lessonRepo.saveAdjectiveSentences(adj.lemma, it) }
    }
}
