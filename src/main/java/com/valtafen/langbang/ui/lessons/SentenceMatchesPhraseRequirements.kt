package com.valtafen.langbang.ui.lessons

import com.valtafen.langbang.data.RandomConfig

/**
 * True when the tokens hold an allowed form, every required word and, if any are set, one of the
 * prepositions; "__none__" among them admits tokens without a preposition.
 */
internal fun sentenceMatchesPhraseRequirements(
    allowedForms: Set<String>,
    requirements: PhraseRequirementSnapshot,
    tokens: Set<String>,
): Boolean =
    tokens.any { it in allowedForms } &&
        tokens.containsAll(requirements.mustContain) &&
        RandomConfig.admitsPrepositions(requirements.prepositions, tokens)
