/*
 * Serves the shipped lessons, parsed once from res/raw/lessons.json, plus two files in the app's
 * files dir: generated sentences keyed by word kind and lemma, and the user's phrase groups. Both
 * files load lazily on first access and are rewritten whole on every change. Methods that touch
 * mutable state are synchronized on the repository. Because JVM monitors are reentrant,
 * addUserPhraseSentence can call lesson5 and setUserPhraseGroups under the same lock.
 */
package com.valtafen.langbang.data

import android.content.Context
import com.valtafen.langbang.R
import com.valtafen.langbang.data.model.AdjectiveLesson
import com.valtafen.langbang.data.model.AdverbLesson
import com.valtafen.langbang.data.model.Lessons
import com.valtafen.langbang.data.model.NounLesson
import com.valtafen.langbang.data.model.PhraseGroup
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
 * The shipped lessons (res/raw/lessons.json), the sentences generated for their words and the
 * user's own phrases, both kept in the app's files dir so they survive a restart.
 */
class LessonRepository(private val context: Context) {
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Parsed on first use, so a malformed lessons file throws from whichever lesson accessor is
     * called first.
     */
    private val lessons: Lessons by lazy {
        context.resources.openRawResource(R.raw.lessons).bufferedReader().use {
            json.decodeFromString(Lessons.serializer(), it.readText())
        }
    }
    private val sentencesFile = File(context.filesDir, "sentences.json")
    private val sentenceMap = MapSerializer(String.serializer(), ListSerializer(SentenceExample.serializer()))
    /**
     * A missing file starts an empty map; keys look like verb|lemma|present, adj|lemma, adv|lemma
     * or noun|lemma.
     */
    private val saved: MutableMap<String, List<SentenceExample>> by lazy {
        if (sentencesFile.exists()) json.decodeFromString(sentenceMap, sentencesFile.readText()).toMutableMap()
        else mutableMapOf()
    }

    private val userGroupsFile = File(context.filesDir, "user_phrases.json")
    private val groupList = ListSerializer(PhraseGroup.serializer())
    /**
     * Groups whose id matches a shipped group hold additions to that group; groups with other ids
     * are wholly user-made.
     */
    private val userGroups: MutableList<PhraseGroup> by lazy {
        if (userGroupsFile.exists()) json.decodeFromString(groupList, userGroupsFile.readText()).toMutableList()
        else mutableListOf()
    }

    fun lesson2(): VerbLesson = lessons.lesson2
    fun lesson3(): AdjectiveLesson = lessons.lesson3
    fun lesson4(): AdverbLesson = lessons.lesson4
    /** The shipped phrase groups with the user's phrases added, then the user's own groups. */
    @Synchronized fun lesson5(): PhraseLesson {
        // For example, a shipped group g1 with 3 sentences and a user group g1 with 2 yields g1
        // with 5 sentences, the shipped ones first.
        val shipped = lessons.lesson5.groups.map { g ->
            g.copy(sentences = g.sentences + userGroups.firstOrNull { it.id == g.id }?.sentences.orEmpty())
        }
        val ids = shipped.map { it.id }.toSet()
        // User groups with new ids come after all shipped groups, in the order the user list keeps
        // them.
        return lessons.lesson5.copy(groups = shipped + userGroups.filter { it.id !in ids })
    }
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

    /** The user's phrases, grouped; a group sharing a shipped group's id holds the phrases added to it. */
    @Synchronized fun userPhraseGroups(): List<PhraseGroup> = userGroups.toList()

    @Synchronized fun setUserPhraseGroups(groups: List<PhraseGroup>) {
        // The in-memory list is replaced before the file is written, so reads see the new groups
        // at once.
        userGroups.clear()
        userGroups += groups
        userGroupsFile.writeText(json.encodeToString(groupList, userGroups))
    }

    /** Adds the group, or replaces the user's group with the same id in place. */
    @Synchronized fun addUserPhraseGroup(group: PhraseGroup) = setUserPhraseGroups(
        if (userGroups.any { it.id == group.id }) userGroups.map { if (it.id == group.id) group else it } else userGroups + group
    )

    /** Adds [example] to the group at the next index; null when no group has that id. */
    @Synchronized fun addUserPhraseSentence(groupId: String, example: SentenceExample): SentenceExample? {
        val shown = lesson5().groups.firstOrNull { it.id == groupId } ?: return null
        // With no user group yet, an empty copy of the shown group keeps its title and subtitle.
        val group = userGroups.firstOrNull { it.id == groupId } ?: shown.copy(sentences = emptyList())
        // Numbered after everything shown: with 3 shipped and 2 added sentences, the new one gets
        // index 6.
        val added = example.copy(index = shown.sentences.size + 1)
        addUserPhraseGroup(group.copy(sentences = group.sentences + added))
        return added
    }

    /** Replaces a user phrase; null when the group or the phrase is gone. */
    @Synchronized fun replaceUserPhraseSentence(groupId: String, previous: SentenceExample, replacement: SentenceExample): SentenceExample? {
        val group = userGroups.firstOrNull { it.id == groupId } ?: return null
        // indexOf compares by data-class equality, so the first sentence equal to previous is the
        // one replaced. Shipped sentences are not in userGroups, so replacing one gives null.
        val at = group.sentences.indexOf(previous)
        if (at < 0) return null
        addUserPhraseGroup(group.copy(sentences = group.sentences.toMutableList().also { it[at] = replacement }))
        return replacement
    }

    @Synchronized private fun get(key: String): List<SentenceExample> = saved[key].orEmpty()

    @Synchronized private fun put(key: String, sentences: List<SentenceExample>) {
        saved[key] = sentences
        // Every put rewrites the whole map to sentences.json.
        sentencesFile.writeText(json.encodeToString(sentenceMap, saved))
    }
}
