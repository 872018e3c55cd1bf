/*
 * Tests the random Play feature. computePreflight counts the phrases eligible under a
 * RandomConfig, and the regenerate functions fill gaps through the stub Gemini server and recount
 * into the given preflight state. The counts combine shipped phrases with generated ones saved in
 * the lesson repo, so each test's numbers depend on what it saves first. The last test drives the
 * Play tab, waits for a quiz voicing to reveal its Polish, and checks the star toggle and that the
 * chosen preposition is kept.
 */
package com.valtafen.langbang

import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.valtafen.langbang.data.IncludeMode.NONE
import com.valtafen.langbang.data.IncludeMode.ONLY
import com.valtafen.langbang.data.RandomConfig
import com.valtafen.langbang.data.model.SentenceExample
import com.valtafen.langbang.domain.NowVoicingBus
import com.valtafen.langbang.ui.computePreflight
import com.valtafen.langbang.ui.regenerateAdjectivePreflight
import com.valtafen.langbang.ui.regenerateMustContainPreflight
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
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
        // Saving one past sentence for pisać makes seven phrases in all, six of them present; the
        // person 1sg and the text " KAW" each leave two.
        assertEquals(listOf(7, 2, 6, 2), listOf(RandomConfig(), RandomConfig(persons = setOf("1sg")),
            RandomConfig(tenses = setOf("present")), RandomConfig(mustContain = " KAW")).map(::count))
    }

    @Test
    fun prepositionSentinelAndTriStateRules() {
        // "__none__" selects phrases without a preposition, and a set holding both adds the two
        // groups: 4 + 2 = 6.
        assertEquals(listOf(4, 2, 6), listOf(setOf("__none__"), setOf("do"), setOf("do", "__none__")).map { count(RandomConfig(prepositions = it)) })
        // ONLY keeps phrases with an adjective (2), NONE keeps those without one (4), and no
        // phrase has an adverb.
        assertEquals(listOf(2, 4, 0), listOf(RandomConfig(adjMode = ONLY), RandomConfig(adjMode = NONE), RandomConfig(advMode = ONLY)).map(::count))
    }

    @Test
    fun mustContainRegeneratesThenRecounts() = runBlocking {
        val config = RandomConfig(mustContain = "pisz")
        val preflight = mutableStateOf(computePreflight(app, config))
        val busy = mutableStateOf(true)
        assertEquals(0, preflight.value.eligibleCount)
        // The field holds the padded " pisz "; after regeneration the count is 6, busy is cleared,
        // and exactly one prompt names pisać.
        regenerateMustContainPreflight(app, config, mutableStateOf(" pisz "), preflight, busy)
        assertEquals(6 to false, preflight.value.eligibleCount to busy.value)
        assertEquals(1, stub.server.gemini.prompts.count { "\"pisać\"" in it })
    }

    @Test
    fun missingAdjectivesAreGenerated() = runBlocking {
        val config = RandomConfig(adjMode = ONLY)
        val preflight = mutableStateOf(computePreflight(app, config))
        assertEquals(listOf("dobry", "nowy", "duży"), preflight.value.missingAdjectives.map { it.lemma })
        regenerateAdjectivePreflight(app, config, preflight, mutableStateOf(true))
        // Three adjectives with eight sentences each join the two shipped adjective phrases,
        // giving 2 + 3 * 8 = 26, paired with an empty missing list.
        assertEquals(emptyList<Any>() to 2 + 3 * 8, preflight.value.missingAdjectives to preflight.value.eligibleCount)
    }

    @Test
    fun playPublishesVoicingsAndTheStarToggles() {
        ui.openTab("Play")
        // Picks the preposition do, the Show option, then Play with its two eligible phrases.
        listOf("do", "Show", "Play (2)").forEach { ui.onNodeWithText(it).performScrollTo().performClick() }
        // Audio ends on the main looper and the quiz delay on the compose clock: advance both.
        repeat(100) { if (NowVoicingBus.state.value?.plHidden != false) { ui.mainClock.advanceTimeBy(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(20) } }
        val pl = NowVoicingBus.state.value!!.pl
        // Either phrase with do may be chosen, so the expected stressed-syllable display depends
        // on which one voiced.
        ui.onNodeWithText(if (pl == "Do widzenia!") "do wi·DZE·nia" else "I·dę do ka·WIAR·ni").assertExists()
        ui.onNodeWithText("Star").performClick().assertIsOn()
        assertEquals(setOf(pl), app.starredPhrases.starred.value)
        ui.onNodeWithText("Star").performClick().assertIsOff()
        // The chosen preposition filter is saved in the random config.
        assertEquals(setOf("do"), app.randomConfig.load().prepositions)
    }
}
