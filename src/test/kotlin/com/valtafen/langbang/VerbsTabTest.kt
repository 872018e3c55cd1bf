/*
 * Tests the Verbs tab. The UI path selects a verb, tense and person, then generates sentences
 * through the stub Gemini. VerbsTabState is also driven directly for filling missing tenses,
 * play-all order, quiz phases, conjugation cues, phrase candidates and the notice timer. phases()
 * turns playback into a list of "text|phase|hidden" strings sampled from NowVoicingBus while the
 * main looper runs. The tall 480x1600 dp screen lets more of the tab lay out at once.
 */
package com.valtafen.langbang

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.valtafen.langbang.data.RandomConfig
import com.valtafen.langbang.data.model.PhraseGroup
import com.valtafen.langbang.data.model.SentenceExample
import com.valtafen.langbang.domain.NowVoicingBus
import com.valtafen.langbang.ui.lessons.VerbMode
import com.valtafen.langbang.ui.lessons.VerbsTabState
import com.valtafen.langbang.ui.lessons.clearPhraseQualityNoticeAfter
import com.valtafen.langbang.ui.lessons.runGenerate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1600dp")
class VerbsTabTest {
    @get:Rule(order = 0) val stub = StubRule()
    @get:Rule(order = 1) val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Unchecks every verb, then checks only the given lemmas, so each test starts from a known
     * selection. With no arguments, nothing is checked. The scope is the plain main dispatcher,
     * not tied to a parent job.
     */
    private fun state(vararg lemmas: String) = VerbsTabState(stub.app, CoroutineScope(Dispatchers.Main)).apply {
        toggleVerbs(verbs.map { it.lemma }, false)
        toggleVerbs(lemmas.toList(), true)
    }

    /** Runs the main looper while the queue plays; returns each distinct "pl|phase|plHidden" it showed. */
    private fun phases(state: VerbsTabState): List<String> {
        val seen = mutableListOf<String>()
        val end = System.currentTimeMillis() + 20_000
        // Loops while the state reports playing, up to 20 s of real time, idling 50 ms of fake
        // time per pass.
        while (state.playing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            // A value is added only when it differs from the last one, so a phase held over many
            // passes appears once. A phase shorter than one pass can be missed.
            NowVoicingBus.state.value?.run { "$pl|$lang|$plHidden" }?.let { if (seen.lastOrNull() != it) seen += it }
            Thread.sleep(5)
        }
        return seen
    }

    @Test
    fun selectCheckPersonsAndGenerateFromTheTab() {
        compose.openTab("Verbs")
        compose.onNodeWithText("All").performClick()
        // The checkbox has no text of its own, so it is found by geometry: the toggleable node
        // whose vertical center lies within 5 px of the "pisać" label's. If none lines up,
        // indexOfFirst gives -1 and the lookup fails.
        val y = compose.onNodeWithText("pisać").fetchSemanticsNode().boundsInRoot.center.y
        val boxes = compose.onAllNodes(isToggleable())
        boxes[boxes.fetchSemanticsNodes().indexOfFirst { abs(it.boundsInRoot.center.y - y) < 5 }].performClick()
        compose.onNodeWithText("pisać").performClick()
        compose.onNodeWithText("Past").performClick()
        compose.onNodeWithText("ty").performClick()
        compose.onNodeWithText("Generate").performClick()
        // Waits for the present-tense first-person form in any generated sentence.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("piszę")).fetchSemanticsNodes().isNotEmpty() }
        // Five sentences and no "piszesz" mean the clicks left five persons without "ty". The
        // Gemini stub writes one sentence per form it is given, and only one prompt was sent.
        compose.onNodeWithText("pisać · 5 sentences").assertExists()
        compose.onNode(hasText("piszesz")).assertDoesNotExist()
        assertEquals(1, stub.server.gemini.prompts.size)
        // Cancels the prefetch work the app starts, so it does not outlive the test.
        stub.app.kickPrefetchWorker().cancel()
    }

    @Test
    fun generateFillsOnlyMissingTensesAndSkipsPastWithoutPastForms() {
        val s = state()
        // Pre-saves a present sentence for pisać, so its present tense already counts as filled.
        stub.app.lessonRepo.saveSentences("pisać", listOf(SentenceExample("Piszę list.", "I write a letter.")), "present")
        // runGenerate suspends, so it is run to completion here before the prompts are read.
        runBlocking { s.runGenerate(s.verbs.filter { it.lemma == "pisać" || it.lemma == "widzieć" }) }
        stub.app.kickPrefetchWorker().cancel()
        val prompts = stub.server.gemini.prompts
        // The regex pulls the quoted lemma and tense from each prompt; find(...)!! fails the test
        // if a prompt lacks them. pisać is asked only for its missing past, and widzieć only for
        // the present.
        assertEquals(listOf("\"pisać\" in the past", "\"widzieć\" in the present"), prompts.map { Regex("\"\\S+\" in the \\w+").find(it)!!.value })
        // The existing present sentence is neither replaced nor duplicated.
        assertEquals(1, stub.app.lessonRepo.sentencesFor("pisać", "present").size)
        assertEquals(false, s.busy)
    }

    @Test
    fun playAllGoesShortestFirstAndTheQuizHidesThePolishUntilThePause() {
        // The lengths differ on purpose: a five-word sentence for pisać and a one-word one for
        // czytać. Shortest-first ordering is visible because pisać is listed first when the state
        // is built.
        stub.app.lessonRepo.saveSentences("pisać", listOf(SentenceExample("Ja piszę długi list.", "I write a long letter.")), "present")
        stub.app.lessonRepo.saveSentences("czytać", listOf(SentenceExample("Czytam.", "I read.")), "past")
        val s = state("pisać", "czytać")
        s.playAll(quiz = false)
        assertEquals(listOf("Czytam.|en|false", "Czytam.|pl|false", "Ja piszę długi list.|en|false", "Ja piszę długi list.|pl|false"),
            phases(s).filterNot { "|pause|" in it })
        s.playAll(quiz = true)
        // The clips are cached now, so each card goes straight to its English prompt.
        assertEquals(listOf("Czytam.|en|true", "Czytam.|pause|true", "Czytam.|pause|false", "Czytam.|pl|false"), phases(s).take(4))
    }

    @Test
    fun conjugationCuesFollowTheModeAndTheQuizPlaysThem() {
        val s = state("pisać", "czytać")
        s.select(s.verbs.first { it.lemma == "pisać" })
        // Toggling the other five persons leaves only "ja".
        listOf("2sg", "3sg", "1pl", "2pl", "3pl").forEach(s::togglePerson)
        // In the default mode, the selected verb's checked person comes in both tenses, and the
        // English gloss marks the past.
        assertEquals(listOf("ja piszę|I · to write", "ja pisałem|I · to write (past)"), s.conjugationCues().map { "${it.combined}|${it.englishGloss}" })
        s.mode = VerbMode.ByPronoun
        s.past = false
        s.togglePerson("2sg")
        // With past off and "ty" back on, ByPronoun crosses each checked person with each checked
        // verb, pronoun first: ja piszę, ja czytam, ty piszesz, ty czytasz.
        assertEquals(listOf("ja piszę", "ja czytam", "ty piszesz", "ty czytasz"), s.conjugationCues().map { it.combined })
        s.mode = VerbMode.Single
        s.togglePerson("2sg")
        s.playConjugation(quiz = true)
        // Single mode with "ty" off again leaves one cue. The quiz shows the English with the
        // Polish hidden, pauses, reveals the Polish during the pause, then plays the Polish.
        assertEquals(listOf("ja piszę|en|true", "ja piszę|pause|true", "ja piszę|pause|false", "ja piszę|pl|false"), phases(s))
    }

    @Test
    fun phraseCandidatesKeepCommonUsesOfCheckedFormsAndMergeWithoutRepeats() {
        val repo = stub.app.lessonRepo
        fun add(pl: String, person: String? = null) = repo.addUserPhraseSentence("greetings", SentenceExample(pl, "en", person = person))
        // The added phrases are a 1sg sentence added twice, a one-word sentence, a 3pl sentence
        // whose person is toggled below, and a sentence of another verb. Only the first survives,
        // once.
        add("Piszę list do mamy.", "1sg"); add("Piszę."); add("Oni piszą listy.", "3pl"); add("Czytam książkę."); add("Piszę list do mamy.")
        val s = state("pisać")
        s.select(s.verbs.first { it.lemma == "pisać" })
        s.togglePerson("3pl")
        s.findPhraseCandidates()
        assertEquals(listOf("Piszę list do mamy."), s.phraseCandidates.map { it.pl })
        assertEquals("1 phrase(s) use the checked forms", s.phraseQualityNotice)
        add("Piszemy razem.")
        s.findPhraseCandidates()
        // A second search keeps the earlier candidate first and appends the new one, without
        // repeating it.
        assertEquals(listOf("Piszę list do mamy.", "Piszemy razem."), s.phraseCandidates.map { it.pl })
        // The Play tab's "None" chip admits phrases without a preposition here too.
        stub.app.randomConfig.save(RandomConfig(prepositions = setOf("__none__")))
        s.findPhraseCandidates()
        assertEquals("1 phrase(s) use the checked forms", s.phraseQualityNotice)
    }

    @Test
    fun aStaleNoticeTimerLeavesTheNewerNotice() = runBlocking {
        val s = state()
        s.showPhraseQualityNotice("first")
        s.showPhraseQualityNotice("second")
        // A version one below the current one plays the part of a timer started by the first
        // notice. It must leave the second notice in place.
        s.clearPhraseQualityNoticeAfter(0, s.phraseQualityNoticeVersion - 1)
        assertEquals("second", s.phraseQualityNotice)
        // Only a timer carrying the current version clears the notice.
        s.clearPhraseQualityNoticeAfter(0, s.phraseQualityNoticeVersion)
        assertNull(s.phraseQualityNotice)
    }
}
