/*
 * Checks sentence generation and verb classification on the second lesson's verbs, with StubRule
 * supplying the app and a stub server that records every Gemini prompt. The first test asks for
 * present-tense sentences and reads back their persons and words. It then asks for a past sentence
 * for a verb with no past forms and checks that this fails without reaching the server. The second
 * test maps each lemma to its conjugation class.
 */
package com.valtafen.langbang

import com.valtafen.langbang.data.model.ConjugationClass
import com.valtafen.langbang.data.model.conjugationClass
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GeminiTest {
    @get:Rule val stub = StubRule()

    @Test
    fun presentSentencesAreParsedAndPastWithoutPastFormsFailsBeforeAnyRequest() = runBlocking {
        val verbs = stub.app.lessonRepo.lesson2().verbs
        val pisac = verbs.first { it.lemma == "pisać" }
        val sentences = stub.app.gemini.generateSentences(pisac, setOf("1sg", "3pl"), "present").getOrThrow()
        assertEquals(listOf("1sg", "3pl"), sentences.map { it.person })
        assertTrue(sentences[0].pl.contains("piszę"))
        // The sentence's second word pair carries the conjugated form, the same form found in the
        // full Polish text.
        assertEquals("piszę", sentences[0].words!![1].pl)

        val widziec = verbs.first { it.lemma == "widzieć" }
        assertTrue(stub.app.gemini.generateSentences(widziec, setOf("1sg"), "past").isFailure)
        // Only the present request for pisać reached the stub, so the past request failed before
        // any prompt was sent.
        assertEquals(1, stub.server.gemini.prompts.size)
    }

    @Test
    fun conjugationClassFollowsThePresentEndings() {
        val classes = stub.app.lessonRepo.lesson2().verbs.associate { it.lemma to it.conjugationClass() }
        assertEquals(mapOf("pisać" to ConjugationClass.CLASS_I, "mówić" to ConjugationClass.CLASS_II,
            "widzieć" to ConjugationClass.CLASS_II, "czytać" to ConjugationClass.CLASS_III,
            "umieć" to ConjugationClass.CLASS_IV, "być" to ConjugationClass.IRREGULAR), classes)
    }
}
