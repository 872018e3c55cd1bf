/*
 * Process-wide boolean flag around audio activity: markActive raises it at once, and
 * markInactiveSoon lowers it 2.2 seconds later.
 */
package com.valtafen.langbang.domain

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.flow.MutableStateFlow

object AudioActivityBus {
    val active = MutableStateFlow(false)

    private val handler = Handler(Looper.getMainLooper())
    private var generation = 0

    fun markActive() {
        generation += 1
        active.value = true
    }

    fun markInactiveSoon() {
        // Snapshot the generation; any later markActive or clear bumps it, so this pending reset
        // does nothing.
        val observed = generation
        handler.postDelayed({
            if (generation == observed) active.value = false
        }, 2200)
    }

    fun clear() {
        generation += 1
        active.value = false
    }
}
