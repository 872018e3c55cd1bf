/*
 * Tests the Practice tab: the Auto and Manual scope chips, how PracticeItem.inScope builds cards
 * from the lesson repo, answer playback in the Polish voice, and how PracticeAnswerDisposable
 * cleans up when a card is left. click always acts on the last node with the given text, so a
 * label shown twice resolves to the later node.
 */
package com.valtafen.langbang

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import com.valtafen.langbang.domain.playAudioAndAwait
import com.valtafen.langbang.ui.quizzes.PracticeAnswerDisposable
import com.valtafen.langbang.ui.quizzes.PracticeItem
import com.valtafen.langbang.ui.quizzes.PracticeScope
import com.valtafen.langbang.ui.quizzes.PracticeWordType
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PracticeTest {
    @get:Rule(order = 0) val stub = StubRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun click(text: String) = rule.onAllNodesWithText(text).onLast().performClick()

    @Test
    fun autoAndManualAreExclusiveAndNoChipRowEmpties() {
        rule.openTab("Practice")
        // Person chips are not shown in Auto mode.
        rule.onNodeWithText("ja").assertDoesNotExist()
        click("Manual")
        rule.onNodeWithText("Auto").assertIsOff()
        rule.onNodeWithText("Manual").assertIsOn()
        // Clicking every chip in order turns each one off until only one remains in its row; that
        // last chip refuses, so oni, Past and Nouns stay on.
        listOf("ja", "ty", "on", "my", "wy", "oni", "Present", "Past", "Verbs", "Adjectives", "Adverbs", "Nouns").forEach(::click)
        listOf("oni", "Past", "Nouns").forEach { rule.onAllNodesWithText(it).onLast().assertIsOn() }
        listOf("ja", "Present", "Verbs").forEach { rule.onAllNodesWithText(it).onLast().assertIsOff() }
        click("Auto")
        rule.onNodeWithText("Manual").assertIsOff()
    }

    @Test
    fun itemsFollowTheScopeAndAutoTakesEverything() {
        val manual = PracticeScope(auto = false, personKeys = setOf("3pl"), tenses = setOf("past"), wordTypes = setOf(PracticeWordType.VERB))
        // Manual scope with 3pl past verbs gives one card per verb that has a past form, five in
        // lesson order.
        assertEquals(listOf("oni pisali", "oni mówili", "oni czytali", "oni umieli", "oni byli"),
            PracticeItem.inScope(stub.app.lessonRepo, manual).map { it.pl })
        val all = PracticeItem.inScope(stub.app.lessonRepo, manual.copy(auto = true))
        // 6 present and 5 past verbs in six persons, 3 adjectives, 4 adverbs, 3 nouns.
        assertEquals(66 + 3 + 4 + 3, all.size)
    }

    @Test
    fun hearingTheAnswerSpeaksItInThePolishVoice() {
        rule.openTab("Practice")
        click("Reveal")
        click("Hear answer")
        rule.waitUntil(5000) { stub.server.speech.spoken.isNotEmpty() }
        val spoken = stub.server.speech.spoken.single()
        // Only the voice is fixed; the rate after '@' is not checked, and the text after '|' must
        // match the answer on screen.
        assertTrue(spoken.startsWith("pl-PL-ZofiaNeural@"))
        rule.onNodeWithText(spoken.substringAfter('|')).assertExists()
    }

    @Test
    fun leavingTheCardStopsTheAnswerAudio() {
        val token = AtomicInteger()
        val active = AtomicReference<String?>("noun|dom")
        val request = mutableIntStateOf(1)
        val badge = mutableStateOf(true)
        // Starts real playback at once on the main thread, so a live job exists to cancel.
        val playing = GlobalScope.launch(Dispatchers.Main.immediate) { playAudioAndAwait(stub.app, "dom", "pl-PL", "pl-PL-ZofiaNeural") }
        val job = mutableStateOf<Job?>(playing)
        // dispose cancels the job, clears the active key and the job state, resets the request to
        // 0, hides the badge and increments the token from 0 to 1.
        PracticeAnswerDisposable(token, active, stub.app, job, request, badge).dispose()
        assertTrue(playing.isCancelled)
        assertNull(active.get())
        assertNull(job.value)
        assertEquals(0, request.intValue)
        assertFalse(badge.value)
        assertEquals(1, token.get())
    }
}
