package com.valtafen.langbang.ui.numbers

/** The number in the language learnt. */
internal fun targetText(targetIsEnglish: Boolean, n: Num): String = if (targetIsEnglish) n.en else n.pl
