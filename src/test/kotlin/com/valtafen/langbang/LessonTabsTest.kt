/*
 * UI tests for two lesson tabs. StubRule is ordered before the compose rule, so the app stubs
 * exist before MainActivity starts. The adjective test generates sentences and checks how the
 * play-limit field caps the count shown. The noun test checks that the case and number chips
 * toggle off freely while idle and are disabled while playing.
 */
package com.valtafen.langbang

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LessonTabsTest {
    @get:Rule(order = 0) val stub = StubRule()
    @get:Rule(order = 1) val ui = createAndroidComposeRule<MainActivity>()

    /**
     * Polls for up to 10 s for any node with the text, because generation finishes asynchronously.
     */
    private fun waitForText(text: String) = ui.waitUntil(10_000) { ui.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun adjectiveGeneratedSentencesCountUpToThePlayLimit() {
        ui.openTab("Adjectives")
        ui.onNodeWithText("0 sentences to play").assertExists()
        ui.onNodeWithText("dobry", substring = true).performClick()
        ui.onNodeWithText("Generate").performClick()
        // Eight forms give eight sentences; the default limit plays three of them.
        waitForText("3 sentences to play")
        assertEquals(8, stub.app.lessonRepo.adjectiveSentencesFor("dobry").size)
        // An empty limit counts as zero sentences, and a limit above the eight stored, such as 12,
        // is capped at eight.
        ui.onNode(hasSetTextAction()).performTextReplacement("")
        ui.onNodeWithText("0 sentences to play").assertExists()
        ui.onNode(hasSetTextAction()).performTextReplacement("12")
        ui.onNodeWithText("8 sentences to play").assertExists()
    }

    @Test
    fun nounChipsNeverLockWhileIdleAndLockWhilePlaying() {
        ui.openTab("Nouns")
        // Each chip starts on, so one click turns it off; all five can be off at once without any
        // of them being disabled.
        listOf("Nom", "Acc", "Gen", "Sg", "Pl").forEach { ui.onNodeWithText(it).performClick().assertIsOff().assertIsEnabled() }
        ui.onNodeWithText("Nominative").assertDoesNotExist()
        ui.onNodeWithText("Gen").performClick()
        ui.onNodeWithText("Pl").performClick()
        // Turning Gen and Pl back on shows the genitive plural form.
        ui.onNodeWithText("kotów").assertExists()
        // onLast picks the last Play node when several match.
        ui.onAllNodesWithText("Play").onLast().performClick()
        ui.onNodeWithText("Gen").assertIsNotEnabled()
        ui.onNodeWithText("Stop").performClick()
        ui.onNodeWithText("Gen").assertIsEnabled()
    }
}
