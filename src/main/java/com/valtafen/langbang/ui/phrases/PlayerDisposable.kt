/*
 * Ties a study-queue player to a Compose DisposableEffect so that playback stops when the effect
 * is disposed.
 */
package com.valtafen.langbang.ui.phrases

import androidx.compose.runtime.DisposableEffectResult

import com.valtafen.langbang.ui.common.StudyQueuePlayer

class PlayerDisposable(private val player: StudyQueuePlayer) : DisposableEffectResult {
    override fun dispose() {
        player.stop()
    }
}
