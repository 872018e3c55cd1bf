/*
 * Plays audio files one at a time, with play suspending until the clip ends. play and the
 * listeners share player and waiting on the main thread. stop releases the current MediaPlayer and
 * resumes the waiting caller, so every way a clip can end runs through stop.
 */
package com.valtafen.langbang.domain

import android.media.MediaPlayer
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/** Plays one clip at a time through Android's MediaPlayer. */
class AudioPlayer {
    private var player: MediaPlayer? = null
    private var waiting: CancellableContinuation<Unit>? = null

    /** Plays [file] and returns when it ends, fails or is stopped. */
    suspend fun play(file: File) = withContext(Dispatchers.Main.immediate) {
        // Stopping first ends any earlier clip and lets that clip's suspended play call return.
        stop()
        suspendCancellableCoroutine { cont ->
            val mp = MediaPlayer()
            player = mp
            waiting = cont
            mp.setOnCompletionListener { stop() }
            // Returning true marks the error as handled, so the completion listener is not also
            // called.
            mp.setOnErrorListener { _, _, _ -> stop(); true }
            cont.invokeOnCancellation { stop() }
            try {
                mp.setDataSource(file.path)
                mp.prepare()
                mp.start()
            } catch (e: Exception) {
                // A bad path or format resumes the continuation at once, so play returns without
                // playing rather than throwing.
                stop()
            }
        }
    }

    fun stop() {
        player?.let { runCatching { it.stop() }; it.release() }
        player = null
        // The isActive check skips a continuation that was already resumed or cancelled, since
        // resuming twice throws.
        waiting?.let { if (it.isActive) it.resume(Unit) }
        waiting = null
    }
}
