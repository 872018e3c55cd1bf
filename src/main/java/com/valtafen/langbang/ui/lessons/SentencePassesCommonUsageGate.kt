/*
 * Runs the cheap rejections first (single-token phrases, a disallowed tagged person), and only
 * then scans the selected verb's forms.
 */
package com.valtafen.langbang.ui.lessons

import com.valtafen.langbang.data.model.SentenceExample
import com.valtafen.langbang.data.model.VerbEntry

/**
 * A phrase is kept as common usage when it is more than a bare form, its person (if tagged) is
 * allowed, and, with a verb selected, it uses an allowed form of that verb.
 */
internal fun sentencePassesCommonUsageGate(
    verb: VerbEntry?,
    example: SentenceExample,
    allowedForms: Set<String>,
    requirements: PhraseRequirementSnapshot,
    tokens: Set<String>,
): Boolean {
    if (tokens.size < 2) return false
    if (example.person != null && example.person !in requirements.persons) return false
    if (verb == null) return true
    // Present and past forms are lowercased, so tokens must be lowercase to match. A verb without
    // past_forms contributes only its present forms.
    val verbForms = (verb.forms.values + verb.past_forms.orEmpty().values).map { it.lowercase() }
    // A single token must be both an allowed form and one of this verb's forms.
    return tokens.any { it in allowedForms && it in verbForms }
}
