/*
 * DisposableEffect cleanup that stops the player when the effect leaves composition or restarts.
 */
package com.valtafen.langbang.ui.numbers

import androidx.compose.runtime.DisposableEffectResult
import com.valtafen.langbang.ui.common.StudyQueuePlayer

class StopPlayerOnDispose(
    private val player: StudyQueuePlayer,
) : DisposableEffectResult {

    override fun dispose() {
        player.stop()
    }
}
