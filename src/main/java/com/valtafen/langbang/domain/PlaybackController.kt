/*
 * Holds one stop callback; register replaces it without calling the old one.
 */
package com.valtafen.langbang.domain

/** The one running playback queue, so that starting other audio can stop it. */
object PlaybackController {
    private var stopper: (() -> Unit)? = null

    fun register(stop: () -> Unit) { stopper = stop }
    fun unregister() { stopper = null }

    /** Stops the registered queue, if any, and forgets it. */
    fun stop() {
        val s = stopper
        // Cleared before the call, so a re-entrant stop finds nothing to run.
        stopper = null
        s?.invoke()
    }
}
