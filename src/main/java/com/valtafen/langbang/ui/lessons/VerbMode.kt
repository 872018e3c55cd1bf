/*
 * Enumerates two verb modes, each holding a fixed human-readable label string.
 */
package com.valtafen.langbang.ui.lessons

enum class VerbMode(val label: String) {
    Single("Single verb"),
    ByPronoun("By pronoun")
}
