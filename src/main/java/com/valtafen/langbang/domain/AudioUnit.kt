package com.valtafen.langbang.domain

/** One clip the app speaks: a text in a locale and voice. */
data class AudioUnit(val text: String, val locale: String, val voice: String)
