/*
 * Runs audio caching in its own IO scope. prefetchSentences caches the English and Polish of the
 * given sentences with the source and target voices, and kick starts one worker over the audio
 * manifest. A SupervisorJob keeps one failed job from cancelling the others. cancel stops the
 * children while leaving the scope usable for later calls.
 */
package com.valtafen.langbang.domain

import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.data.model.SentenceExample
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/** Caches audio ahead of playback: new sentences, and the worker that caches every unit of [audioManifest]. */
class AudioPrefetch(private val app: LangbangApplication) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var worker: Job? = null

    fun prefetchSentences(sentences: List<SentenceExample>): Job = scope.launch {
        val source = sourceAudioVoice(app)
        val target = targetAudioVoice(app)
        // Sentences are handled one at a time, English first and then Polish.
        sentences.forEach {
            ensureCachedAudio(app, it.en, source.locale, source.voice)
            ensureCachedAudio(app, it.pl, target.locale, target.voice)
        }
    }

    /** Stops the worker and every prefetch. */
    fun cancel() = scope.coroutineContext.cancelChildren()

    /** Starts the worker unless it is running; units already cached are skipped. */
    @Synchronized
    fun kick(): Job = worker?.takeIf { it.isActive } ?: scope.launch {
        // @Synchronized together with the isActive check means two quick calls share one running
        // worker; a new job is stored only when one is launched.
        audioManifest(app.lessonRepo).forEach { ensureCachedAudio(app, it.text, it.locale, it.voice) }
    }.also { worker = it }
}
