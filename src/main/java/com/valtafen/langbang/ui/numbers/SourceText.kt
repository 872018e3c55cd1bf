package com.valtafen.langbang.ui.numbers

/** The number in the learner's language. */
internal fun sourceText(targetIsEnglish: Boolean, n: Num): String = if (targetIsEnglish) n.pl else n.en
