package com.valtafen.langbang.ui.lessons

/**
 * How an English helper's complement is rendered:
 *  - [ToInfinitive]: "want to eat"
 *  - [BareInfinitive]: "can eat"
 *  - [Gerund]: "enjoy swimming"
 */
private enum class EnglishComplementStyle { ToInfinitive, BareInfinitive, Gerund }
