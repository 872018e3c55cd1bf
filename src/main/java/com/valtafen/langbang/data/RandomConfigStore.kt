/*
 * Saves the whole RandomConfig as one JSON string and loads it back, falling back to the defaults
 * when nothing is stored or the text does not decode. ignoreUnknownKeys drops stored fields that
 * RandomConfig no longer has, and absent fields take their defaults.
 */
package com.valtafen.langbang.data

import android.content.Context
import kotlinx.serialization.json.Json

/** Keeps the random player's [RandomConfig] in SharedPreferences. */
class RandomConfigStore(context: Context) {
    private val prefs = context.getSharedPreferences("random_config", Context.MODE_PRIVATE)
    private val json = Json { ignoreUnknownKeys = true }

    fun load(): RandomConfig =
        prefs.getString("config", null)?.let { runCatching { json.decodeFromString(RandomConfig.serializer(), it) }.getOrNull() }
            ?: RandomConfig()

    fun save(config: RandomConfig) = prefs.edit().putString("config", json.encodeToString(RandomConfig.serializer(), config)).apply()
}
