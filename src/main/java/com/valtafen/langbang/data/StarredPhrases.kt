/*
 * Keeps the starred Polish texts as a string set in private SharedPreferences and publishes them
 * through a StateFlow read at construction. Stars are keyed by Polish text, so two phrases with
 * the same pl share one star.
 */
package com.valtafen.langbang.data

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The Polish phrases the user starred, kept in SharedPreferences. */
class StarredPhrases(context: Context) {
    private val prefs = context.getSharedPreferences("starred", Context.MODE_PRIVATE)
    private val mutable = MutableStateFlow(prefs.getStringSet("pl", null)?.toSet().orEmpty())
    val starred: StateFlow<Set<String>> = mutable

    /**
     * Removes pl when it is present, otherwise adds it, then saves through replaceAll.
     */
    fun toggle(pl: String) = replaceAll(if (pl in mutable.value) mutable.value - pl else mutable.value + pl)

    fun replaceAll(phrases: Set<String>) {
        prefs.edit().putStringSet("pl", phrases).apply()
        mutable.value = phrases
    }
}
