/*
 * Walks the queue indexes in order inside one cancellable coroutine, awaiting each caller-supplied
 * step before moving on. playingIndex and hasQueue are exposed as Compose state. start stops any
 * earlier run first. finish is the only place that resets state, clears NowVoicingBus and
 * unregisters from PlaybackController.
 */
package com.valtafen.langbang.ui.common

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.domain.NowVoicingBus
import com.valtafen.langbang.domain.PlaybackController
import com.valtafen.langbang.domain.playAudioAndAwait
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Plays a queue of study items one after another: for each index it prepares the card, caches the
 * clips, then speaks. Registers with PlaybackController so other audio can stop it.
 */
class StudyQueuePlayer(private val app: LangbangApplication, private val scope: CoroutineScope) {
    /** The index being played, or -1. */
    var playingIndex by mutableIntStateOf(-1); private set
    /** True while a queue runs. */
    var hasQueue by mutableStateOf(false); private set
    private var job: Job? = null

    fun start(
        count: Int,
        onPrepareIndex: (Int) -> Unit,
        ensureClips: suspend (Int) -> Unit,
        speakIndex: suspend StudyQueuePlayer.(Int) -> Unit,
    ) {
        // stop() ends an earlier queue. An empty queue then returns without touching global
        // playback.
        stop()
        if (count <= 0) return
        PlaybackController.stop()
        PlaybackController.register { stop() }
        hasQueue = true
        // Steps run strictly in sequence. speakIndex gets this player as receiver, so it can call
        // say and reveal. If any step throws or is cancelled, the loop ends and the completion
        // handler still runs.
        val started = scope.launch {
            for (i in 0 until count) {
                playingIndex = i
                onPrepareIndex(i)
                ensureClips(i)
                speakIndex(i)
            }
        }
        job = started
        // The identity check stops an older job that completes late from calling finish and wiping
        // the state of a newer queue.
        started.invokeOnCompletion { if (job === started) finish() }
    }

    /** Speaks one clip and returns when it ends. */
    suspend fun say(text: String, locale: String, voice: String) = playAudioAndAwait(app, text, locale, voice)

    /** Waits before the next step, e.g. while a quiz card shows its prompt. */
    suspend fun reveal(delayMs: Long) = delay(delayMs)

    fun stop() {
        val running = job ?: return
        // job is cleared before cancel. Because of that, the completion handler sees a different
        // job and skips finish, which is called directly below instead.
        job = null
        running.cancel()
        app.audioPlayer.stop()
        finish()
    }

    private fun finish() {
        job = null
        hasQueue = false
        playingIndex = -1
        NowVoicingBus.clear()
        PlaybackController.unregister()
    }
}
