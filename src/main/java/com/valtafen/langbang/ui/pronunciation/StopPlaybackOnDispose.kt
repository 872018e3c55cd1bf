package com.valtafen.langbang.ui.pronunciation

import androidx.compose.runtime.DisposableEffectResult

import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.domain.NowVoicingBus
import com.valtafen.langbang.domain.PlaybackController

/** Stops any in-flight audio, clears NowVoicingBus and unregisters from PlaybackController on dispose. */
internal fun stopPlaybackOnDispose(app: LangbangApplication): DisposableEffectResult = object : DisposableEffectResult {
    // Runs the same three steps as the arrows and restart, so leaving the quiz leaves no audio or
    // voicing marker behind.
    override fun dispose() {
        app.audioPlayer.stop()
        NowVoicingBus.clear()
        PlaybackController.unregister()
    }
}
