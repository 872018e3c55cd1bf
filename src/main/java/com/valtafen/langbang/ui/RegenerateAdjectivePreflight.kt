package com.valtafen.langbang.ui

import androidx.compose.runtime.MutableState

import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.data.RandomConfig

// Generates sentences for the adjectives the preflight reported as missing, then refreshes the preflight.
internal suspend fun regenerateAdjectivePreflight(
    app: LangbangApplication,
    config: RandomConfig,
    preflight: MutableState<Preflight>, preflightBusy: MutableState<Boolean>,
) {
    generateMissingAdjectiveSentences(app, preflight.value.missingAdjectives)
    // Recomputed after generating, so missingAdjectives reflects the sentences just added.
    preflight.value = computePreflight(app, config)
    // Cleared last, so busy covers generation and the refresh.
    preflightBusy.value = false
}
