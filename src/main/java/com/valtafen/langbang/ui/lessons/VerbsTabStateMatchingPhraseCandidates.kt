/*
 * Keeps candidate sentences whose Polish tokens meet the phrase requirements and pass the
 * common-usage gate. It then drops repeated Polish texts and shuffles when randomOrder is set.
 */
package com.valtafen.langbang.ui.lessons

import com.valtafen.langbang.data.model.SentenceExample
import com.valtafen.langbang.data.model.VerbEntry

internal fun VerbsTabState.matchingPhraseCandidatesOf(
    candidates: List<SentenceExample>,
    allowedForms: Set<String>,
    requirements: PhraseRequirementSnapshot,
    selectedVerb: VerbEntry?
): List<SentenceExample> {
    return candidates
        .asSequence()
        .map { example -> example to lessonPolishTokens(example.pl).toSet() }
        .filter { (_, tokens) -> sentenceMatchesPhraseRequirements(allowedForms, requirements, tokens) }
        .filter { (example, tokens) ->
            sentencePassesCommonUsageGate(
                verb = selectedVerb,
                example = example,
                allowedForms = allowedForms,
                requirements = requirements,
                tokens = tokens
            )
        }
        .map { (example, _) -> example }
        .distinctBy { it.pl }
        .toList()
        .let { if (requirements.randomOrder) it.shuffled() else it }
}
