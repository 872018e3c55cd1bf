package com.valtafen.langbang.ui.lessons

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.valtafen.langbang.data.model.AdverbEntry

/** An adverb card's content: the lemma and its meaning. */
internal fun AdverbCardContent(adverb: AdverbEntry, selected: Boolean): @Composable BoxScope.() -> Unit =
    { LemmaCardText(adverb.lemma, adverb.en, selected) }
