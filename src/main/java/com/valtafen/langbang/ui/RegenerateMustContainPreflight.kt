/*
 * Regenerates for the must-contain text, recomputes the preflight from config, and only then
 * clears the busy flag.
 */
package com.valtafen.langbang.ui

import androidx.compose.runtime.MutableState

import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.data.RandomConfig

// Regenerates sentences for the trimmed must-contain text, then refreshes the preflight.
internal suspend fun regenerateMustContainPreflight(
    app: LangbangApplication,
    config: RandomConfig,
    mustContain: MutableState<String>, preflight: MutableState<Preflight>,
    preflightBusy: MutableState<Boolean>,
) {
    // Trimming keeps surrounding whitespace out, so "  cat " and "cat" regenerate alike.
    regenerateForMustContain(app, mustContain.value.trim())
    preflight.value = computePreflight(app, config)
    preflightBusy.value = false
}
