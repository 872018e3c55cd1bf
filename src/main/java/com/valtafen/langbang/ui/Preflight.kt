/*
 * Carries computePreflight's result to the status line and the Play label; the defaults are the
 * empty state shown before the first computation.
 */
package com.valtafen.langbang.ui

import com.valtafen.langbang.data.model.AdjectiveEntry
import com.valtafen.langbang.data.model.SentenceExample

/** What the random player would play under a config, and the adjectives that have no sentences yet. */
internal data class Preflight(
    val phrases: List<SentenceExample> = emptyList(),
    val missingAdjectives: List<AdjectiveEntry> = emptyList(),
) {
    val eligibleCount: Int get() = phrases.size
}
