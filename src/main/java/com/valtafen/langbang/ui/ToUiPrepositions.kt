package com.valtafen.langbang.ui

/** A chip selection is never empty: with every chip off it falls back to "__none__" (phrases without a preposition). */
internal fun Set<String>.toUiPrepositions(): Set<String> = ifEmpty { setOf("__none__") }
