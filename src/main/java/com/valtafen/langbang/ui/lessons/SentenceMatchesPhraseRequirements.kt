package com.valtafen.langbang.ui.lessons

/** True when the tokens hold an allowed form, every required word and, if any are set, one of the prepositions. */
internal fun sentenceMatchesPhraseRequirements(
    allowedForms: Set<String>,
    requirements: PhraseRequirementSnapshot,
    tokens: Set<String>,
): Boolean =
    tokens.any { it in allowedForms } &&
        tokens.containsAll(requirements.mustContain) &&
        (requirements.prepositions.isEmpty() || requirements.prepositions.any { it in tokens })
