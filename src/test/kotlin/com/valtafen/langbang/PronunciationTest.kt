/*
 * UI tests for the Pronunciation tab: checking phonemes, showing a phoneme's examples, playing the
 * checked ones and stepping through the quiz. click scrolls when it can and then waits for idle.
 * runUntil advances the compose clock and the main looper together in 50 ms steps, sleeping
 * briefly between them, until a condition holds or the real timeout passes, because audio
 * completion and timed steps need both clocks.
 */
package com.valtafen.langbang

import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.valtafen.langbang.domain.NowVoicingBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PronunciationTest {
    @get:Rule(order = 0) val stub = StubRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun click(text: String) { rule.onAllNodesWithText(text).onLast().also { runCatching { it.performScrollTo() } }.performClick(); rule.waitForIdle() }
    private fun voicing() = NowVoicingBus.state.value?.pl
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun runUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < end) { rule.mainClock.advanceTimeBy(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(5) }
        rule.waitForIdle()
    }

    @Test
    fun uncheckKeepsThePrefSelectShowsExamplesAndPlayVoicesTheChecked() {
        rule.openTab("Pronunciation")
        // Turning off the first phoneme's toggle leaves every other letter checked in prefs.
        rule.onAllNodes(isToggleable())[0].performClick().assertIsOff()
        val phonemes = stub.app.lessonRepo.pronunciation().phonemes.drop(1)
        assertEquals(phonemes.map { it.letter }.toSet(), stub.app.practicePrefs.checkedWordLemmas("phonemes"))
        click("ł")
        rule.onNodeWithText("mały — small").assertExists()
        click("Play checked")
        runUntil { shown("Play checked") }
        // Play checked voices every example of each checked phoneme in order at the normal rate,
        // and its label returns when playback ends.
        assertEquals(phonemes.flatMap { p -> p.examples.map { "pl-PL-ZofiaNeural@0%|${it.pl}" } }, stub.server.speech.spoken)
    }

    @Test
    fun quizStepsWithinBoundsPausesResumesRestartsAndStopsOnClose() {
        rule.openTab("Pronunciation")
        click("Quiz")
        // The quiz has seven cards, and Previous is disabled on the first one.
        rule.onNodeWithText("1 / 7").assertExists()
        rule.onNodeWithContentDescription("Previous").assertIsNotEnabled()
        // Waits until the first card's two clips have been spoken and nothing is voicing.
        runUntil { stub.server.speech.spoken.size == 2 && voicing() == null }
        click("Pause")
        click("Play")
        // Play voices the current first card again, here są.
        assertEquals("są", voicing())
        click("Pause")
        assertNull(voicing())
        repeat(6) { rule.onNodeWithContentDescription("Next").performClick() }
        rule.onNodeWithText("7 / 7").assertExists()
        // Next is disabled on the last card.
        rule.onNodeWithContentDescription("Next").assertIsNotEnabled()
        rule.onNodeWithContentDescription("Previous").assertIsEnabled().performClick()
        rule.onNodeWithText("6 / 7").assertExists()
        click("Restart")
        rule.onNodeWithText("1 / 7").assertExists()
        assertEquals("są", voicing())
        click("Pause")
        repeat(6) { rule.onNodeWithContentDescription("Next").performClick() }
        click("Play")
        // After paused steps to card 7, Play voices that card's word, chleb.
        assertEquals("chleb", voicing())
        click("Close")
        rule.onNodeWithText("Play checked").assertExists()
        assertNull(voicing())
        runUntil(1_500) { false }
        // Closing stops the quiz: after 1.5 s of pumped time, no clip ending in ucho has been
        // spoken.
        assertFalse(stub.server.speech.spoken.any { it.endsWith("ucho") })
    }
}
