package com.valtafen.langbang.ui.lessons

import androidx.compose.runtime.Composable
import com.valtafen.langbang.data.model.AdjectiveEntry

/** An adjective card: the lemma and its meaning. */
@Composable
internal fun AdjectiveCardContent(item: AdjectiveEntry, selected: Boolean) = LemmaCardText(item.lemma, item.en, selected)
