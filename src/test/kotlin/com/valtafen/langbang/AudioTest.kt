/*
 * Exercises the audio path against a stub server. It covers the speech token cache in
 * AzureSpeechAuth, clip synthesis and caching through ensureCachedAudio, playback through
 * playAudioAndAwait with AudioActivityBus reporting activity, and the prefetch manifest over the
 * shipped lessons. Every assertion reads the stub's counters and records, so the server side is
 * the source of truth.
 */
package com.valtafen.langbang

import com.valtafen.langbang.domain.AudioActivityBus
import com.valtafen.langbang.domain.audioManifest
import com.valtafen.langbang.domain.ensureCachedAudio
import com.valtafen.langbang.domain.playAudioAndAwait
import com.valtafen.langbang.domain.targetAudioVoice
import com.valtafen.langbang.domain.targetSlowVoice
import com.valtafen.langbang.integrations.AzureSpeechAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AudioTest {
    @get:Rule val stub = StubRule()

    @Test
    fun speechTokenIsCachedAndFailureGivesNull() = runBlocking {
        val first = AzureSpeechAuth.getToken()
        assertEquals(first, AzureSpeechAuth.getToken())
        // Two calls but one issued token: the second getToken must come from the cache.
        assertEquals(1, stub.server.speech.tokensIssued)

        // Clears the private cached field by reflection so the next call must ask the server. The
        // server now refuses, and getToken yields null rather than throwing.
        AzureSpeechAuth::class.java.getDeclaredField("cached").apply { isAccessible = true }.set(AzureSpeechAuth, null)
        stub.server.speech.tokensAvailable = false
        assertNull(AzureSpeechAuth.getToken())
    }

    @Test
    fun ensureCachedAudioSynthesizesOnceThenPlaysMarkingActivity() {
        val app = stub.app
        val slow = targetSlowVoice(app)
        val file = runBlocking { ensureCachedAudio(app, "Dzień dobry", "pl-PL", slow) }!!
        runBlocking { ensureCachedAudio(app, "Dzień dobry", "pl-PL", slow) }
        // The second ensure call must be served from the cache, so the stub records exactly one
        // synthesis, for the slow voice.
        assertEquals(listOf("pl-PL-ZofiaNeural@-40%|Dzień dobry"), stub.server.speech.spoken)
        // The stub's audio body contains the text, which shows the cached file holds the server's
        // reply.
        assertTrue(file.readText().contains("Dzień dobry"))

        val voice = targetAudioVoice(app)
        var sawActive = false
        // Playback runs in a global job on Main.immediate. A child collector sets sawActive if the
        // activity flow ever turns true, and it is cancelled after playback so the job can
        // complete.
        val job = GlobalScope.launch(Dispatchers.Main.immediate) {
            val watch = launch { AudioActivityBus.active.collect { if (it) sawActive = true } }
            playAudioAndAwait(app, "Dzień dobry", voice.locale, voice.voice)
            watch.cancel()
        }
        stub.await(job)
        assertTrue(sawActive)
        // The normal voice differs from the slow one, so playback synthesizes a new clip, giving
        // two entries in all.
        assertEquals(2, stub.server.speech.spoken.size)
    }

    @Test
    fun manifestOfShippedDataHasNoDuplicatesAndTheWorkerCachesIt() {
        val app = stub.app
        val units = audioManifest(app.lessonRepo)
        // The set size matches the list size only if no combination of text, locale and voice
        // repeats.
        assertEquals(units.size, units.map { Triple(it.text, it.locale, it.voice) }.toSet().size)
        // Each Polish text comes in the normal voice and two slow variants.
        assertEquals(listOf("pl-PL-ZofiaNeural", "pl-PL-ZofiaNeural|slow60v1", "pl-PL-ZofiaNeural|slowart1"),
            units.filter { it.text == "ja piszę" }.map { it.voice })
        // After the prefetch worker finishes, the cache must hold exactly one file per manifest
        // unit.
        runBlocking { app.kickPrefetchWorker().join() }
        assertEquals(units.size, app.audioCache.stats().count)
    }
}
