package com.valtafen.langbang

import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.valtafen.langbang.data.IncludeMode
import com.valtafen.langbang.data.RandomConfig
import com.valtafen.langbang.data.model.SentenceExample
import com.valtafen.langbang.domain.NowVoicingBus
import com.valtafen.langbang.ui.computePreflight
import com.valtafen.langbang.ui.regenerateAdjectivePreflight
import com.valtafen.langbang.ui.regenerateMustContainPreflight
import com.valtafen.langbang.ui.toUiPrepositions
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayPhrasesTest {
    @get:Rule(order = 0) val stub = StubRule()
    @get:Rule(order = 1) val ui = createAndroidComposeRule<MainActivity>()
    private val app get() = stub.app
    private fun count(config: RandomConfig) = computePreflight(app, config).eligibleCount

    @Test
    fun preflightCountsShippedAndGeneratedPhrasesUnderFilters() {
        app.lessonRepo.saveSentences("pisać", listOf(SentenceExample("Pisałem list.", "I wrote a letter.", person = "1sg")), "past")
        assertEquals(7, count(RandomConfig()))
        assertEquals(2, count(RandomConfig(persons = setOf("1sg"))))
        assertEquals(6, count(RandomConfig(tenses = setOf("present"))))
        assertEquals(2, count(RandomConfig(mustContain = " KAW")))
    }

    @Test
    fun prepositionSentinelAndTriStateRules() {
        assertEquals(setOf("__none__"), emptySet<String>().toUiPrepositions())
        assertEquals(setOf("w"), setOf("w").toUiPrepositions())
        assertEquals(4, count(RandomConfig(prepositions = setOf("__none__"))))
        assertEquals(2, count(RandomConfig(prepositions = setOf("do"))))
        assertEquals(6, count(RandomConfig(prepositions = setOf("do", "__none__"))))
        assertEquals(2, count(RandomConfig(adjMode = IncludeMode.ONLY)))
        assertEquals(4, count(RandomConfig(adjMode = IncludeMode.NONE)))
        assertEquals(0, count(RandomConfig(advMode = IncludeMode.ONLY)))
    }

    @Test
    fun mustContainRegeneratesThenRecounts() = runBlocking {
        val config = RandomConfig(mustContain = "pisz")
        val preflight = mutableStateOf(computePreflight(app, config))
        val busy = mutableStateOf(true)
        assertEquals(0, preflight.value.eligibleCount)
        regenerateMustContainPreflight(app, config, mutableStateOf(" pisz "), preflight, busy)
        assertEquals(6, preflight.value.eligibleCount)
        assertFalse(busy.value)
        assertTrue(stub.server.gemini.prompts.single().contains("\"pisać\""))
    }

    @Test
    fun missingAdjectivesAreGenerated() = runBlocking {
        val config = RandomConfig(adjMode = IncludeMode.ONLY)
        val preflight = mutableStateOf(computePreflight(app, config))
        assertEquals(listOf("dobry", "nowy", "duży"), preflight.value.missingAdjectives.map { it.lemma })
        regenerateAdjectivePreflight(app, config, preflight, mutableStateOf(true))
        assertTrue(preflight.value.missingAdjectives.isEmpty())
        assertEquals(2 + 3 * 8, preflight.value.eligibleCount)
    }

    @Test
    fun playPublishesVoicingsAndTheStarToggles() {
        ui.openTab("Play")
        listOf("do", "Show", "Play (2)").forEach { ui.onNodeWithText(it).performScrollTo().performClick() }
        // Audio ends on the main looper and the quiz delay on the compose clock: advance both.
        repeat(100) { if (NowVoicingBus.state.value?.plHidden != false) { ui.mainClock.advanceTimeBy(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) } }
        val pl = NowVoicingBus.state.value!!.pl
        assertTrue(pl in setOf("Do widzenia!", "Idę do kawiarni."))
        ui.onNodeWithText(if (pl.startsWith("Do")) "do wi·DZE·nia" else "I·dę do ka·WIAR·ni").assertExists()
        ui.onNodeWithText("Star").performClick().assertIsOn()
        assertEquals(setOf(pl), app.starredPhrases.starred.value)
        ui.onNodeWithText("Star").performClick().assertIsOff()
        assertEquals(setOf("do"), app.randomConfig.load().prepositions)
    }
}
