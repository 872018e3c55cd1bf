/*
 * Tests StudyQueuePlayer against the stub speech service. One test checks that each queue index
 * runs its prepare, clips and speak steps in order. The other checks that a reveal pause holds the
 * queue on its index until PlaybackController.stop ends it. The player's coroutines run on the
 * main dispatcher under a parent Job, so the tests advance them by idling the main looper and find
 * the queue's job among the parent's children.
 */
package com.valtafen.langbang

import android.os.Looper
import com.valtafen.langbang.domain.PlaybackController
import com.valtafen.langbang.ui.common.StudyQueuePlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StudyQueuePlayerTest {
    @get:Rule val stub = StubRule()
    private val parent = Job()
    /**
     * lazy, so the player is built in the test body, after StubRule.before has started the server
     * and set the base URL.
     */
    private val player by lazy { StudyQueuePlayer(stub.app, CoroutineScope(Dispatchers.Main + parent)) }
    /**
     * The speech stub records "voice@rate|text"; keeping what follows the first '|' leaves just
     * the spoken text.
     */
    private val spoken get() = stub.server.speech.spoken.map { it.substringAfter('|') }

    @Test
    fun eachIndexIsPreparedCachedAndSpokenInOrder() {
        val steps = mutableListOf<String>()
        player.start(3, { steps += "prepare $it" }, { steps += "clips $it" }) { i ->
            steps += "speak $i"
            say("liczba $i", "pl-PL", "pl-PL-ZofiaNeural")
        }
        // single() also asserts that start launched exactly one coroutine under the parent.
        stub.await(parent.children.single())
        // Expects the three steps per index before the next index begins: prepare 0, clips 0,
        // speak 0, prepare 1, and so on up to speak 2.
        assertEquals((0..2).flatMap { listOf("prepare $it", "clips $it", "speak $it") }, steps)
        assertEquals(listOf("liczba 0", "liczba 1", "liczba 2"), spoken)
        // After the last index the player reports no current index (-1) and no queue.
        assertEquals(-1, player.playingIndex)
        assertFalse(player.hasQueue)
    }

    @Test
    fun revealHoldsTheQueueUntilOtherAudioStopsIt() {
        player.start(3, {}, {}) { i ->
            say("liczba $i", "pl-PL", "pl-PL-ZofiaNeural")
            reveal(60_000)
        }
        val end = System.currentTimeMillis() + 10_000
        // Runs the looper until the first clip has reached the speech stub, giving up after 10 s
        // of real time.
        while (spoken.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        // 30 fake seconds is well inside the 60 s reveal, so the queue must still be on index 0.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS)
        assertEquals(0, player.playingIndex)

        PlaybackController.stop()
        // Two fake minutes outlast the reveal. Only "liczba 0" being spoken then proves stop ended
        // the queue, not the pause running out.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.MINUTES)
        assertEquals(listOf("liczba 0"), spoken)
        assertEquals(-1, player.playingIndex)
        assertFalse(player.hasQueue)
    }
}
