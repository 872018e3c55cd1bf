/*
 * Tests the phrase features against the stub cloud: adding and editing user phrases in the
 * greetings group, pushing them to the stub's phrase store, AI generation under a quota, and
 * slow-then-normal playback. signIn runs the email code flow directly on the backend, reading the
 * code from the stub, and saves the result so later UI actions are authenticated. stored reads the
 * greetings sentences the stub holds as Polish texts, and it returns null unless exactly one entry
 * is stored.
 */
package com.valtafen.langbang

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.valtafen.langbang.data.model.PhraseGroup
import com.valtafen.langbang.data.model.SentenceExample
import com.valtafen.langbang.ui.phrases.addPhrase
import com.valtafen.langbang.ui.phrases.playSentenceAudio
import com.valtafen.langbang.ui.phrases.saveEditedPhrase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PhrasesTest {
    @get:Rule(order = 0) val stub = StubRule()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val app get() = stub.app
    private fun greetings() = app.lessonRepo.lesson5().groups.first { it.id == "greetings" }
    private fun show(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
    private fun type(label: String, value: String) = rule.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(value)
    // Waits for the node: a button's label changes while its request (and the sync after it) runs.
    private fun click(text: String) {
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText(text).performScrollTo().performClick()
    }
    private fun stored() = stub.server.cloud.groups.values.singleOrNull()?.get("greetings")?.get("sentences")?.jsonArray
        ?.map { it.jsonObject["pl"]!!.jsonPrimitive.content }

    private fun signIn() = runBlocking {
        app.cloudBackend.startEmailSignIn("ola@example.com").getOrThrow()
        // The stub recorded the code it sent, and getValue throws if no code was sent to the
        // address.
        app.authStore.saveAuth(app.cloudBackend.verifyEmailSignIn("ola@example.com",
            stub.server.cloud.codes.getValue("ola@example.com"), "langbang-pl").getOrThrow())
    }

    @Test
    fun addStoresTheCompletedPhraseAndPushesItButNotIntoAVanishedGroup() {
        signIn()
        rule.openTab("Phrases"); click("Add phrase")
        type("English", "good evening"); click("Add")
        // The completed Polish side is the English words reversed, here "evening good", numbered 4
        // after the three shipped greetings.
        show("4. evening good")
        assertEquals(SentenceExample("evening good", "good evening", "evening / good", index = 4), greetings().sentences.last())
        // The push to the cloud follows the local save, so the test polls the stub's store.
        rule.waitUntil(5_000) { stored() == listOf("evening good") }

        val error = mutableStateOf<String?>(null)
        val open = mutableStateOf(true)
        // A group id that is no longer in the lesson makes addPhrase set an error and leave the
        // dialog open.
        runBlocking { addPhrase(app, "Dobranoc", "", "", mutableStateOf(false), error, PhraseGroup("gone", "Gone"), {}, open, app) }
        assertEquals("Phrase group is no longer available.", error.value)
        assertTrue(open.value)
    }

    @Test
    fun editOfTheIndexOnlyKeepsTheTextsAndAChangedSideIsCompletedAgain() = runBlocking {
        val added = app.lessonRepo.addUserPhraseSentence("greetings", SentenceExample("Dobranoc", "Good night", "Good-night"))!!
        val editing = mutableStateOf<SentenceExample?>(added)
        // Wraps saveEditedPhrase, fixing the English to the sentence's own text and passing fresh
        // busy and error states; only plChanged, the Polish text and the index vary.
        suspend fun save(sentence: SentenceExample, plChanged: Boolean, pl: String, index: Int) = saveEditedPhrase(plChanged, false,
            sentence, index, app, greetings(), {}, pl, sentence.en, mutableStateOf(false), mutableStateOf(null), editing)

        // Changing only the index keeps both texts as they are and closes the edit.
        save(added, false, "Dobranoc", 1)
        assertEquals(added.copy(index = 1), greetings().sentences.last())
        assertNull(editing.value)
        // With plChanged set, the Polish is completed again, giving reversed English and a
        // slash-separated word gloss.
        save(added.copy(index = 1), true, "Dobry wieczór", 2)
        assertEquals(SentenceExample("Dobry wieczór", "wieczór Dobry", "Dobry / wieczór", index = 2), greetings().sentences.last())
    }

    @Test
    fun aiGenerationCountsDownTheQuotaThenOffersAQuotaRequest() {
        signIn()
        stub.server.cloud.aiLimit = 4
        rule.openTab("Phrases")
        // After two clicks on '-', the request yields three phrases.
        type("Topic", "kawa z mlekiem"); click("-"); click("-")
        // With a limit of 4, generating three phrases leaves one.
        click("Generate"); show("Generated 3 phrase(s). 1 left.")
        show("Quota: 1/4")
        // The generated phrases follow the three shipped ones, and each is a numbered ordering of
        // the topic's words.
        assertEquals(listOf("1 kawa mlekiem z", "2 z kawa mlekiem", "3 mlekiem z kawa"), greetings().sentences.drop(3).map { it.pl })
        assertEquals(greetings().sentences.drop(3).map { it.pl }, stored())
        // The second run asks for more than the one phrase left, so the stub answers 429 and the
        // quota request form becomes available.
        click("Generate"); show("HTTP 429: AI phrase quota spent: 1 left")
        type("Request message", "more please"); click("Request quota"); show("Quota request sent.")
        assertEquals(listOf("langbang|more please"), stub.server.cloud.quotaRequests)
    }

    @Test
    fun slowFirstPlaysTheSlowVoiceBeforeTheNormalOne() {
        // Dispatchers.Main.immediate starts playback at once on the main thread; true asks for the
        // slow pass first, at -40%, then the normal one at 0%.
        val job = GlobalScope.launch(Dispatchers.Main.immediate) { playSentenceAudio(app, greetings().sentences[0], mutableStateOf(true)) }
        stub.await(job)
        assertEquals(listOf("pl-PL-ZofiaNeural@-40%|Dzień dobry!", "pl-PL-ZofiaNeural@0%|Dzień dobry!"), stub.server.speech.spoken)
    }
}
