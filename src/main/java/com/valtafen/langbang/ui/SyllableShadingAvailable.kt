package com.valtafen.langbang.ui

/** Syllable shading splits Polish, the one language learnt, so it is always offered. */
internal const val syllableShadingAvailable = true
