/*
 * Immutable module-internal value holding key, title and hint strings together.
 */
package com.valtafen.langbang.ui.lessons

internal data class CaseBlock(
    val key: String,
    val title: String,
    val hint: String,
)
