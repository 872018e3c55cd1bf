/*
 * Holds the Verbs tab's state as Compose snapshot values and turns it into work. Checked verbs,
 * persons and tense switches decide which forms count for sentence queues, conjugation cues and
 * phrase candidates. All playback goes through one StudyQueuePlayer, whose queue presence is the
 * playing flag. Each play method stops a running queue instead of starting another. Checks and
 * random order are saved in practicePrefs under "verbs"; persons, tenses and mode are not.
 */
package com.valtafen.langbang.ui.lessons

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.data.model.SentenceExample
import com.valtafen.langbang.data.model.TokenPair
import com.valtafen.langbang.data.model.VerbEntry
import com.valtafen.langbang.domain.NowVoicing
import com.valtafen.langbang.domain.NowVoicingBus
import com.valtafen.langbang.domain.targetSubjectFor
import com.valtafen.langbang.ui.common.StudyQueuePlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Controller for the Verbs tab: selection, checks, persons, generation, playback and phrase candidates. */
class VerbsTabState(val app: LangbangApplication, private val scope: CoroutineScope) {
    val verbs: List<VerbEntry> = app.lessonRepo.lesson2().verbs
    var selected by mutableStateOf<VerbEntry?>(null); private set
    var sentences by mutableStateOf<List<SentenceExample>>(emptyList())
    var busy by mutableStateOf(false)
    var error by mutableStateOf<String?>(null)
    var generateProgress by mutableStateOf<String?>(null)
    var mode by mutableStateOf(VerbMode.Single)
    var persons by mutableStateOf(PERSON_KEYS.toSet()); private set
    var present by mutableStateOf(true)
    var past by mutableStateOf(true)
    /**
     * Uses the saved set whenever prefs report one, whatever its size; with nothing saved, every
     * verb starts checked.
     */
    var checkedLemmas by mutableStateOf(
        if (app.practicePrefs.hasCheckedWordLemmas("verbs")) app.practicePrefs.checkedWordLemmas("verbs") else verbs.map { it.lemma }.toSet()
    ); private set
    var randomOrder by mutableStateOf(app.practicePrefs.wordPlayRandom("verbs")); private set
    var lemmaPlaying by mutableStateOf<String?>(null); private set
    var phraseCandidates by mutableStateOf<List<SentenceExample>>(emptyList()); private set
    var phraseQualityNotice by mutableStateOf<String?>(null)
    /**
     * Bumped by each notice, so a delayed clear can tell whether a newer notice replaced its own.
     */
    var phraseQualityNoticeVersion by mutableIntStateOf(0); private set

    private val player = StudyQueuePlayer(app, scope)
    /** True while a queue is running. */
    val playing: Boolean get() = player.hasQueue

    /** Person keys included for each tense; a tense switched off includes none. */
    val includedPresentKeys: Set<String> get() = if (present) persons else emptySet()
    val includedPastKeys: Set<String> get() = if (past) persons else emptySet()

    /**
     * Stops any running queue first, then shows the new verb's sentences and drops the candidates
     * and error left from the previous verb.
     */
    fun select(verb: VerbEntry) {
        stop()
        selected = verb
        sentences = loadCombinedSentences(verb)
        phraseCandidates = emptyList()
        error = null
    }

    fun loadCombinedSentences(verb: VerbEntry): List<SentenceExample> =
        app.lessonRepo.sentencesFor(verb.lemma, "present") + app.lessonRepo.sentencesFor(verb.lemma, "past")

    fun toggleVerbs(lemmas: List<String>, checked: Boolean) {
        // Adding a duplicate or removing an unchecked lemma leaves the set unchanged; the whole
        // set is saved on every call.
        checkedLemmas = if (checked) checkedLemmas + lemmas else checkedLemmas - lemmas.toSet()
        app.practicePrefs.setCheckedWordLemmas("verbs", checkedLemmas)
    }

    fun togglePerson(key: String) {
        persons = if (key in persons) persons - key else persons + key
    }

    fun updateRandomOrder(enabled: Boolean) {
        randomOrder = enabled
        app.practicePrefs.setWordPlayRandom("verbs", enabled)
    }

    private fun checkedVerbs() = verbs.filter { it.lemma in checkedLemmas }

    /**
     * Ignores the call while busy, so only one generation runs at a time. runGenerate gets the
     * checked verbs as they are at this moment.
     */
    fun generate() {
        if (busy) return
        busy = true
        error = null
        scope.launch { runGenerate(checkedVerbs()) }
    }

    fun stop() = player.stop()

    fun tokenCountOf(pl: String): Int = lessonPolishTokens(pl).size

    fun setPlayingLemma(lemma: String) { lemmaPlaying = lemma }

    fun setLang(lang: String, s: SentenceExample, position: String) =
        NowVoicingBus.publish(NowVoicing(s.en, s.pl, s.literal, lang, position, s.words, plHidden = false, quiz = false))

    fun publishQuiz(phase: String, s: SentenceExample, position: String, plHidden: Boolean) =
        NowVoicingBus.publish(NowVoicing(s.en, s.pl, s.literal, phase, position, s.words, plHidden, quiz = true))

    /** In the quiz, [revealed] marks the phases where the English prompt shows alone, the Polish hidden. */
    internal fun publishConjugation(cue: ConjugationCue, i: Int, total: Int, mode: String, phase: String, revealed: Boolean) =
        NowVoicingBus.publish(
            NowVoicing(cue.englishGloss, cue.combined, null, phase, "${i + 1}/$total", cue.tokens, revealed, mode == "conjQuiz")
        )

    /** Plays the checked verbs' sentences, shortest first (shuffled in random order); the quiz hides the Polish first. */
    fun playAll(quiz: Boolean) {
        // A press while a queue runs only stops it, so one button serves as both Play and Stop.
        if (player.hasQueue) return stop()
        // Each sentence keeps its verb's lemma alongside it, so onPrepare can still name the verb
        // after shuffling or sorting.
        val queue = checkedVerbs().flatMap { v -> loadCombinedSentences(v).map { v.lemma to it } }
            .let { if (randomOrder) it.shuffled() else it.sortedWith(compareBy(VerbsTabStatePlayAllComparator(this)) { p -> p.second }) }
        val items = queue.map { it.second }
        val step = StartSentenceQueueStep(items, quiz, this)
        // Runs before each index: it records the lemma and publishes a pause phase with a 1-based
        // position such as "3/12". In the quiz the Polish is hidden.
        val onPrepare = { i: Int ->
            setPlayingLemma(queue[i].first)
            val position = "${i + 1}/${items.size}"
            if (quiz) publishQuiz("pause", items[i], position, true) else setLang("pause", items[i], position)
        }
        player.start(items.size, onPrepare, { prepareSentenceAudio(items, it, quiz) }, { step(this, it) })
    }

    /** Single verb: the selected verb, tense by tense; by pronoun: every checked verb, person by person. */
    internal fun conjugationCues(): List<ConjugationCue> {
        // A tense that is switched off carries an empty key set, so it yields no cues for any
        // person.
        val tenses = listOf("present" to includedPresentKeys, "past" to includedPastKeys)
        val keys = PERSON_KEYS.filter { it in persons }
        return when (mode) {
            // Persons follow PERSON_KEYS order. With no verb selected there are no cues. With
            // persons 1sg and 3pl and both tenses on, the order is present 1sg, present 3pl, past
            // 1sg, past 3pl.
            VerbMode.Single -> selected?.let { v -> tenses.flatMap { (t, ks) -> keys.filter { it in ks }.mapNotNull { cueOf(v, it, t) } } }.orEmpty()
            // Ordered by person, then tense, then verb: every checked verb in 1sg present, then
            // every checked verb in 1sg past, then the next person.
            VerbMode.ByPronoun -> keys.flatMap { k -> tenses.filter { k in it.second }.flatMap { (t) -> checkedVerbs().mapNotNull { cueOf(it, k, t) } } }
        }
    }

    private fun cueOf(v: VerbEntry, key: String, tense: String): ConjugationCue? {
        // Returns null, which drops the cue, when the verb lacks this person's form in this tense;
        // that includes a verb with no past forms at all.
        val form = (if (tense == "past") v.past_forms.orEmpty() else v.forms)[key] ?: return null
        val subject = targetSubjectFor(app.lessonRepo, key)
        val en = app.lessonRepo.lesson2().pronouns.firstOrNull { it.key == key }?.en.orEmpty()
        // The subject token is left out when the subject is empty, and the trim then removes the
        // leading space.
        val tokens = listOfNotNull(
            TokenPair(subject, en, person = key, role = "subject").takeIf { subject.isNotEmpty() },
            TokenPair(form, v.en, person = key, tense = tense, role = "verb"),
        )
        // For example, subject S, form F and glosses E and V give "S F" and, in the past tense, "E
        // · V (past)".
        return ConjugationCue(v.lemma, "$subject $form".trim(), "$en · ${v.en}" + if (tense == "past") " (past)" else "", tokens)
    }

    fun playConjugation(quiz: Boolean) {
        if (player.hasQueue) return stop()
        val cues = conjugationCues()
        val mode = if (quiz) "conjQuiz" else "conj"
        // The cue list is built once here, so later changes to persons or checks do not alter a
        // running queue.
        player.start(cues.size, {}, { prepareConjugationAudio(cues, it, quiz) }, { playConjugationCue(this, cues, it, mode) })
    }

    /** Adds the lesson phrases that use the checked verbs' included forms, and says how many were found. */
    fun findPhraseCandidates() {
        // Collects the lowercased forms of the checked verbs: present forms for included present
        // persons and past forms for included past persons.
        val allowed = checkedVerbs().flatMap { v ->
            v.forms.filterKeys { it in includedPresentKeys }.values + v.past_forms.orEmpty().filterKeys { it in includedPastKeys }.values
        }.map { it.lowercase() }.toSet()
        val config = app.randomConfig.load()
        val requirements = PhraseRequirementSnapshot(
            lessonPolishTokens(config.mustContain).toSet(), config.prepositions, includedPresentKeys + includedPastKeys, randomOrder
        )
        val all = app.lessonRepo.lesson5().groups.flatMap { it.sentences }
        val local = matchingPhraseCandidatesOf(all, allowed, requirements, selected)
        // New matches join the candidates already shown instead of replacing them; the notice
        // counts only this run's matches.
        phraseCandidates = mergePhraseCandidatesOf(phraseCandidates, local, randomOrder)
        showPhraseQualityNotice(if (local.isEmpty()) "No phrase uses the checked forms" else "${local.size} phrase(s) use the checked forms")
    }

    /** Shows [text] for a while; a newer notice bumps the version so older timers leave it be. */
    fun showPhraseQualityNotice(text: String) {
        phraseQualityNotice = text
        // For example, two notices a second apart take versions 1 and 2, so the first timer sees 2
        // and leaves the newer notice shown.
        val version = ++phraseQualityNoticeVersion
        scope.launch { clearPhraseQualityNoticeAfter(4000L, version) }
    }

    companion object {
        val PERSON_KEYS = listOf("1sg", "2sg", "3sg", "1pl", "2pl", "3pl")
    }
}
