/*
 * Orders sentences by ascending token count of their Polish text, using the state's counter.
 */
package com.valtafen.langbang.ui.lessons

import com.valtafen.langbang.data.model.SentenceExample

internal class VerbsTabStatePlayAllComparator(
    private val state: VerbsTabState
) : Comparator<SentenceExample> {
    override fun compare(a: SentenceExample, b: SentenceExample): Int {
        return compareValues(state.tokenCountOf(a.pl), state.tokenCountOf(b.pl))
    }
}
