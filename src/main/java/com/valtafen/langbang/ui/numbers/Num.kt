/*
 * Holds one number's digit form, pl and en words, and an alternate flag.
 */
package com.valtafen.langbang.ui.numbers

data class Num(val digit: String, val pl: String, val en: String, val alternate: Boolean)
