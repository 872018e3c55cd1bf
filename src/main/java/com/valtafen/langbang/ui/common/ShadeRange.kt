/*
 * Immutable value pairing start and end with shadeIndex, guide and accented flag.
 */
package com.valtafen.langbang.ui.common

internal data class ShadeRange(
    val start: Int,
    val end: Int,
    val shadeIndex: Int,
    val guide: String,
    val accented: Boolean = false,
)
