package com.valtafen.langbang.domain

import com.valtafen.langbang.data.model.TokenPair

/**
 * The sentence being voiced: lang is the phase ("en", "pl", "pl-slow", "pause"), position reads
 * like "2/7", and plHidden hides the Polish until a quiz reveals it.
 */
data class NowVoicing(
    val en: String,
    val pl: String,
    val literal: String?,
    val lang: String,
    val position: String,
    val words: List<TokenPair>?,
    val plHidden: Boolean,
    val quiz: Boolean,
)
