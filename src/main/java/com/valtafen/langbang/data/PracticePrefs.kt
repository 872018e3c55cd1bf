/*
 * Reads and writes practice settings in private SharedPreferences, with one key per setting and
 * word kind, such as checked_<kind>, limit_<kind> and random_<kind>. The setters save with apply,
 * which writes in the background.
 */
package com.valtafen.langbang.data

import android.content.Context

/** Per-list practice settings (checked words, play limit, random order) and the playback preferences. */
class PracticePrefs(context: Context) {
    private val prefs = context.getSharedPreferences("practice", Context.MODE_PRIVATE)

    /**
     * Tells a never-saved choice apart from an empty one, since checkedWordLemmas returns an empty
     * set for both.
     */
    fun hasCheckedWordLemmas(kind: String): Boolean = prefs.contains("checked_$kind")
    /**
     * Copied, because the set SharedPreferences returns must not be modified.
     */
    fun checkedWordLemmas(kind: String): Set<String> = prefs.getStringSet("checked_$kind", null)?.toSet().orEmpty()
    fun setCheckedWordLemmas(kind: String, lemmas: Set<String>) { prefs.edit().putStringSet("checked_$kind", lemmas).apply() }

    /**
     * Defaults to 3 when no limit was saved for this kind.
     */
    fun wordPlayLimit(kind: String): Int = prefs.getInt("limit_$kind", 3)
    fun setWordPlayLimit(kind: String, limit: Int) { prefs.edit().putInt("limit_$kind", limit).apply() }

    fun wordPlayRandom(kind: String): Boolean = prefs.getBoolean("random_$kind", false)
    fun setWordPlayRandom(kind: String, random: Boolean) { prefs.edit().putBoolean("random_$kind", random).apply() }

    /** Speak the English sentence before the Polish one. */
    fun speakEnglishFirst(): Boolean = prefs.getBoolean("speak_english_first", true)

    /** Play the Polish slowly before the normal-speed take. */
    fun slowFirst(): Boolean = prefs.getBoolean("slow_first", false)
}
