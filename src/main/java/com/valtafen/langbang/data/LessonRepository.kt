package com.valtafen.langbang.data

import android.content.Context
import com.valtafen.langbang.R
import com.valtafen.langbang.data.model.AdjectiveLesson
import com.valtafen.langbang.data.model.AdverbLesson
import com.valtafen.langbang.data.model.Lessons
import com.valtafen.langbang.data.model.NounLesson
import com.valtafen.langbang.data.model.PhraseLesson
import com.valtafen.langbang.data.model.PronunciationData
import com.valtafen.langbang.data.model.SentenceExample
import com.valtafen.langbang.data.model.VerbLesson
import java.io.File
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * The shipped lessons (res/raw/lessons.json) and the sentences generated for their words, which
 * are kept in the app's files dir so they survive a restart.
 */
class LessonRepository(private val context: Context) {
    private val json = Json { ignoreUnknownKeys = true }
    private val lessons: Lessons by lazy {
        context.resources.openRawResource(R.raw.lessons).bufferedReader().use {
            json.decodeFromString(Lessons.serializer(), it.readText())
        }
    }
    private val sentencesFile = File(context.filesDir, "sentences.json")
    private val sentenceMap = MapSerializer(String.serializer(), ListSerializer(SentenceExample.serializer()))
    private val saved: MutableMap<String, List<SentenceExample>> by lazy {
        if (sentencesFile.exists()) json.decodeFromString(sentenceMap, sentencesFile.readText()).toMutableMap()
        else mutableMapOf()
    }

    fun lesson2(): VerbLesson = lessons.lesson2
    fun lesson3(): AdjectiveLesson = lessons.lesson3
    fun lesson4(): AdverbLesson = lessons.lesson4
    fun lesson5(): PhraseLesson = lessons.lesson5
    fun lesson6(): NounLesson = lessons.lesson6
    fun pronunciation(): PronunciationData = lessons.pronunciation

    /** tense is "present" or "past". */
    fun sentencesFor(lemma: String, tense: String): List<SentenceExample> = get("verb|$lemma|$tense")
    fun adjectiveSentencesFor(lemma: String): List<SentenceExample> = get("adj|$lemma")
    fun adverbSentencesFor(lemma: String): List<SentenceExample> = get("adv|$lemma")
    fun nounSentencesFor(lemma: String): List<SentenceExample> = get("noun|$lemma")

    fun saveSentences(lemma: String, sentences: List<SentenceExample>, tense: String) = put("verb|$lemma|$tense", sentences)
    fun saveAdjectiveSentences(lemma: String, sentences: List<SentenceExample>) = put("adj|$lemma", sentences)
    fun saveAdverbSentences(lemma: String, sentences: List<SentenceExample>) = put("adv|$lemma", sentences)

    @Synchronized private fun get(key: String): List<SentenceExample> = saved[key].orEmpty()

    @Synchronized private fun put(key: String, sentences: List<SentenceExample>) {
        saved[key] = sentences
        sentencesFile.writeText(json.encodeToString(sentenceMap, saved))
    }
}
