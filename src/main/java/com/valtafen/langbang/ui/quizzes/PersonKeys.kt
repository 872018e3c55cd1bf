package com.valtafen.langbang.ui.quizzes

/** The six grammatical persons, in chip order. */
val PersonKeys = listOf("1sg", "2sg", "3sg", "1pl", "2pl", "3pl")

/** The Polish subject pronoun shown on a person chip ("1sg" gives "ja"); the key itself when unknown. */
fun personChipLabel(key: String): String =
    mapOf("1sg" to "ja", "2sg" to "ty", "3sg" to "on", "1pl" to "my", "2pl" to "wy", "3pl" to "oni")[key] ?: key
