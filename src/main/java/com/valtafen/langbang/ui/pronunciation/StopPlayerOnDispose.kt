/*
 * Returned from a DisposableEffect so the player stops when that effect leaves composition or
 * restarts.
 */
package com.valtafen.langbang.ui.pronunciation

import androidx.compose.runtime.DisposableEffectResult

import com.valtafen.langbang.ui.common.StudyQueuePlayer

class StopPlayerOnDispose(
    private val player: StudyQueuePlayer,
) : DisposableEffectResult {
    override fun dispose() { player.stop() }
}
