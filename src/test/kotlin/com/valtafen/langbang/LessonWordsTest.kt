/*
 * Tests the adjective and adverb logic without the UI. AdjectivesScreenState runs on a
 * main-dispatcher scope whose SupervisorJob collects its playback coroutines. The bulk generate
 * functions are called with plain mutable states for progress, error and busy. Those states start
 * at non-default values, so each test proves the functions reset them. Playback position and quiz
 * hiding are read from NowVoicingBus.
 */
package com.valtafen.langbang

import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import com.valtafen.langbang.data.model.SentenceExample
import com.valtafen.langbang.domain.NowVoicingBus
import com.valtafen.langbang.stubs.StubServer
import com.valtafen.langbang.ui.lessons.AdjectivesScreenState
import com.valtafen.langbang.ui.lessons.generateAllAdjectives
import com.valtafen.langbang.ui.lessons.generateAllAdverbs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LessonWordsTest {
    @get:Rule val stub = StubRule()
    /**
     * SupervisorJob keeps one failing child from cancelling the others, and its children are what
     * the first test awaits.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Starts non-null, as busy starts true, so the later null and false asserts show that the
     * functions cleared them.
     */
    private val progress = mutableStateOf<String?>("start")
    private val error = mutableStateOf<String?>(null)
    private val busy = mutableStateOf(true)

    @Test
    fun playAllTakesTheLimitPerCheckedAdjectiveAndRecallQuizOneCardPerForm() {
        val adjectives = stub.app.lessonRepo.lesson3().adjectives
        val state = AdjectivesScreenState(stub.app, scope)
        state.ensureCheckedDefaults(adjectives.map { it.lemma })
        stub.app.lessonRepo.saveAdjectiveSentences("nowy", List(5) { SentenceExample("Nowy $it.", "New $it.") })
        state.updatePlayLimitText("2")
        // Only nowy has saved sentences here, so with a limit of 2 the queue holds two and the
        // first voicing reports 1/2.
        state.playAll(adjectives, quiz = false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1/2", NowVoicingBus.state.value?.position)
        // Waits for each launched playback coroutine, so playing has returned to false.
        job.children.forEach { stub.await(it) }
        assertFalse(state.playing)

        state.select(adjectives.first { it.lemma == "dobry" })
        state.recallQuiz()
        shadowOf(Looper.getMainLooper()).idle()
        // Four nominative and four accusative forms, played as a quiz with the Polish hidden.
        assertEquals("1/8", NowVoicingBus.state.value?.position)
        assertTrue(NowVoicingBus.state.value!!.plHidden)
        // A second recallQuiz while the quiz is playing stops it.
        state.recallQuiz()
        assertFalse(state.playing)
    }

    @Test
    fun generateAllAdjectivesSkipsCachedOnesAndReportsFailures() = runBlocking {
        val cached = listOf(SentenceExample("Dobry dzień.", "A good day."))
        stub.app.lessonRepo.saveAdjectiveSentences("dobry", cached)
        // Every Gemini call now returns HTTP 500, so each adjective without cached sentences
        // fails.
        stub.server.route("POST", "/v1beta/models/gemini-2.0-flash:*") { StubServer.json(500, "{}") }
        generateAllAdjectives(stub.app.lessonRepo.lesson3(), stub.app, progress, error, busy)
        // dobry was cached, so only two adjectives were tried; the message gives the failure count
        // and nowy's error, and dobry's sentences are untouched.
        assertEquals("2 adjective(s) failed: nowy: Gemini HTTP 500", error.value)
        assertEquals(cached, stub.app.lessonRepo.adjectiveSentencesFor("dobry"))
        assertNull(progress.value)
        assertFalse(busy.value)
    }

    @Test
    fun generateAllAdverbsFillsOnlyTheGaps() = runBlocking {
        val lesson = stub.app.lessonRepo.lesson4()
        // Running twice sends only one prompt per adverb, because the second pass finds that every
        // adverb already has a sentence.
        repeat(2) { generateAllAdverbs(lesson, stub.app, progress, error, busy) }
        assertEquals(lesson.adverbs.map { 1 }, lesson.adverbs.map { stub.app.lessonRepo.adverbSentencesFor(it.lemma).size })
        assertEquals(lesson.adverbs.size, stub.server.gemini.prompts.size)
        assertNull(error.value)
    }
}
