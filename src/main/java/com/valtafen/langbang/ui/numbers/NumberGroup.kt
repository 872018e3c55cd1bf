/*
 * Groups numbers under a display label for listing together.
 */
package com.valtafen.langbang.ui.numbers

internal data class NumberGroup(val label: String, val numbers: List<Num>)
