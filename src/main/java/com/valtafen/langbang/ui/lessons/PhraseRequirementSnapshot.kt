package com.valtafen.langbang.ui.lessons

/**
 * The phrase filters at one moment: words every phrase must hold, prepositions of which it must
 * hold one (none: any), the persons allowed, and whether the result is shuffled.
 */
internal data class PhraseRequirementSnapshot(
    val mustContain: Set<String>,
    val prepositions: Set<String>,
    val persons: Set<String>,
    val randomOrder: Boolean,
)
