package com.valtafen.langbang.ui.lessons

/** The lowercased words of a Polish text, punctuation and digits dropped. */
internal fun lessonPolishTokens(text: String): List<String> =
    text.lowercase().split(Regex("[^\\p{L}]+")).filter { it.isNotEmpty() }
