/*
 * UI tests for the Numbers tab. StubRule is chained outside the compose rule, so the stubs exist
 * before the activity starts and outlast it. Checks are read straight from practice prefs under
 * the numbers key, where each number is stored by its digits, such as 2 for dwa. The playback
 * tests pump the main looper while waiting, because audio completion runs there, and then compare
 * what the stub speech server recorded.
 */
package com.valtafen.langbang

import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NumbersTest {
    private val stub = StubRule()
    private val ui = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(stub).around(ui)

    /**
     * A getter, so each read sees the current value in prefs.
     */
    private val checked get() = stub.app.practicePrefs.checkedWordLemmas("numbers")

    @Test
    fun checkANumberThenAllThenNone() {
        ui.openTab("Numbers")
        ui.onNodeWithText("dwa").performClick()
        assertEquals(setOf("2"), checked)
        ui.onNodeWithText("dwa").performClick()
        assertEquals(emptySet<String>(), checked)

        ui.onNodeWithText("All").performClick()
        // All checks every number in the list, 38 of them including 1000; clicking All again while
        // it is on clears them all.
        assertEquals(38, checked.size)
        assertTrue("1000" in checked)
        ui.onNodeWithText("All").assertIsOn().performClick()
        assertEquals(emptySet<String>(), checked)
    }

    @Test
    fun randomOrderAndChecksAreKeptAcrossARestart() {
        ui.openTab("Numbers")
        // Off by default; the toggle and dwa's checkbox must both survive the activity being
        // recreated.
        ui.onNodeWithText("Random order").assertIsOff().performClick()
        ui.onNodeWithText("dwa").performClick()
        ui.activityRule.scenario.recreate()
        ui.openTab("Numbers")
        ui.onNodeWithText("Random order").assertIsOn()
        // Finds the toggleable node inside dwa's row.
        ui.onNode(hasAnyAncestor(hasText("dwa")) and isToggleable()).assertIsOn()
    }

    @Test
    fun playOneNumberSpeaksItsPolish() {
        ui.openTab("Numbers")
        ui.onNodeWithContentDescription("Play 1 in Polish").performClick()
        ui.onNodeWithText("jeden").assertIsSelected()
        // While one number plays, the other play buttons are disabled.
        ui.onNodeWithContentDescription("Play 2 in Polish").assertIsNotEnabled()
        ui.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            ui.onAllNodes(hasText("jeden") and isSelected()).fetchSemanticsNodes().isEmpty()
        }
        ui.onNodeWithContentDescription("Play 2 in Polish").assertIsEnabled()
        // Each spoken entry records voice, rate and text, here at the normal 0% rate.
        assertEquals(listOf("pl-PL-ZofiaNeural@0%|jeden"), stub.server.speech.spoken)
    }

    @Test
    fun playAllSpeaksTheCheckedNumbersInListOrder() {
        ui.openTab("Numbers")
        listOf("trzy", "jeden").forEach { ui.onNodeWithText(it).performClick() }
        ui.onNodeWithText("Play all").performClick()
        ui.onNodeWithText("Stop").assertExists()
        ui.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            ui.onAllNodesWithText("Play all").fetchSemanticsNodes().isNotEmpty()
        }
        // The numbers were checked in the order trzy then jeden, yet jeden is spoken first,
        // because play all follows list order rather than check order.
        assertEquals(listOf("pl-PL-ZofiaNeural@0%|jeden", "pl-PL-ZofiaNeural@0%|trzy"), stub.server.speech.spoken)
    }
}
