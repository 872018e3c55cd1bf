package com.valtafen.langbang.data

import kotlinx.serialization.Serializable

/** Whether the random player takes phrases with a word kind (adjectives, adverbs): any, only with, or only without. */
@Serializable
enum class IncludeMode(val label: String) { ANY("Any"), ONLY("Only"), NONE("None") }
