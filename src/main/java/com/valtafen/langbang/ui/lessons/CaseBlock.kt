package com.valtafen.langbang.ui.lessons

/**
 * Equality compares key, title and hint together, not key alone.
 */
private data class CaseBlock(
    val key: String,
    val title: String,
    val hint: String,
)
