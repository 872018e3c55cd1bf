package com.valtafen.langbang.ui.lessons

import com.valtafen.langbang.data.model.SentenceExample

internal fun mergePhraseCandidatesOf(
    existing: List<SentenceExample>,
    local: List<SentenceExample>,
    randomOrder: Boolean
): List<SentenceExample> {
    // Keep the first sentence for each Polish text, existing ones first.
    val seen = HashSet<String>()
    // `seen.add` returns false for a repeated text, so later copies drop.
    return (existing + local)
        .filter { seen.add(it.pl) }
        .let { if (randomOrder) it.shuffled() else it }
}
