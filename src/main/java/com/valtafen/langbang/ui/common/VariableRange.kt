/*
 * File-private immutable value holding an integer start and end pair.
 */
package com.valtafen.langbang.ui.common

private data class VariableRange(
    val start: Int,
    val end: Int,
)
