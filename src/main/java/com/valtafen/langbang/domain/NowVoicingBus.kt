/*
 * Holds only the latest NowVoicing in a state flow that players set through publish and clear and
 * panels collect; null means nothing is voiced.
 */
package com.valtafen.langbang.domain

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Publishes what is being voiced now, for the now-voicing panels. */
object NowVoicingBus {
    private val current = MutableStateFlow<NowVoicing?>(null)
    val state: StateFlow<NowVoicing?> = current

    fun publish(voicing: NowVoicing) { current.value = voicing }
    fun clear() { current.value = null }
}
