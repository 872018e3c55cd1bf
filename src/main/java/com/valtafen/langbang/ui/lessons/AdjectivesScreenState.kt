/*
 * Holds the Compose-observable state for an adjectives lesson screen and connects the UI to the
 * lesson repository, the Gemini client, the practice preferences and a StudyQueuePlayer. Selecting
 * an adjective loads its stored sentences, and generate() fetches new ones in the background, then
 * saves and prefetches them. Checked lemmas, the play limit and random order are read from
 * practicePrefs under the "adjectives" key and written back when the user changes them. playAll
 * and recallQuiz each build a list of SentenceExample items and pass it to playQuizItems. That
 * method drives the player through its prepare, cache and speak callbacks and publishes each step
 * to NowVoicingBus.
 */
package com.valtafen.langbang.ui.lessons

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.data.model.AdjectiveEntry
import com.valtafen.langbang.data.model.SentenceExample
import com.valtafen.langbang.data.model.TokenPair
import com.valtafen.langbang.domain.NowVoicing
import com.valtafen.langbang.domain.NowVoicingBus
import com.valtafen.langbang.domain.PlaybackController
import com.valtafen.langbang.domain.ensureCachedAudio
import com.valtafen.langbang.domain.playAudioAndAwait
import com.valtafen.langbang.domain.sourceAudioVoice
import com.valtafen.langbang.domain.targetAudioVoice
import com.valtafen.langbang.domain.targetSlowVoice
import com.valtafen.langbang.ui.common.StudyQueuePlayer
import com.valtafen.langbang.ui.common.variableEndForPolishForm
import com.valtafen.langbang.ui.common.variableStartForPolishForm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Controller for AdjectivesScreen: selection, Gemini generation, playback, and settings. */
class AdjectivesScreenState(private val app: LangbangApplication, private val scope: CoroutineScope) {
    var selected by mutableStateOf<AdjectiveEntry?>(null); private set
    var sentences by mutableStateOf<List<SentenceExample>>(emptyList()); private set
    var busy by mutableStateOf(false); private set
    var error by mutableStateOf<String?>(null); private set
    /**
     * Starts from the stored set; ensureCheckedDefaults later fills or prunes it against the
     * lemmas actually listed.
     */
    var checkedLemmas by mutableStateOf(app.practicePrefs.checkedWordLemmas("adjectives")); private set
    /**
     * Kept as text so the settings field can be empty; playLimit turns it into a number.
     */
    var playLimitText by mutableStateOf(app.practicePrefs.wordPlayLimit("adjectives").toString()); private set
    var randomOrder by mutableStateOf(app.practicePrefs.wordPlayRandom("adjectives")); private set

    private val player = StudyQueuePlayer(app, scope)
    val playingIndex: Int get() = player.playingIndex
    /** True while a queue is running. */
    val playing: Boolean get() = player.hasQueue
    /**
     * Makes ensureCheckedDefaults run its logic only on the first call for this instance.
     */
    private var checkedDefaultsLoaded = false

    fun select(adj: AdjectiveEntry?) {
        // Comparing lemmas (null to null counts as equal) means reselecting the current adjective
        // neither stops playback nor reloads its sentences.
        if (selected?.lemma == adj?.lemma) return
        stop()
        selected = adj
        // Falls back to an empty list when the repository has nothing for this lemma.
        sentences = if (adj != null) app.lessonRepo.adjectiveSentencesFor(adj.lemma).orEmpty() else emptyList()
        error = null
    }

    fun generate() {
        // Stops a second request from starting while one is still in flight.
        if (busy) return
        // Captures the adjective so the result is saved under the lemma it was requested for, even
        // if the selection changes meanwhile.
        val adj = selected ?: return
        busy = true
        error = null
        scope.launch {
            app.gemini.generateAdjectiveSentences(adj)
                .onSuccess { list ->
                    app.lessonRepo.saveAdjectiveSentences(adj.lemma, list)
                    // Sentences are saved in every case, but the visible list is replaced only if
                    // the same adjective is still selected.
                    if (selected?.lemma == adj.lemma) sentences = list
                    app.prefetch.prefetchSentences(list)
                }
                .onFailure { error = it.message }
            // Runs after either outcome, so the screen is unlocked whether the request succeeds or
            // fails.
            busy = false
        }
    }

    fun stop() {
        player.stop()
    }

    fun playPolishOnce(text: String) {
        if (text.isBlank()) return
        // Halts the other audio paths first so this phrase does not overlap them.
        PlaybackController.stop()
        app.audioPlayer.stop()
        scope.launch {
            val target = targetAudioVoice(app)
            playAudioAndAwait(app, text, target.locale, target.voice)
        }
    }

    /**
     * On first use with no stored set, every lemma is checked and saved. Otherwise the stored set
     * is cut down to lemmas that still exist, and that result is kept in memory only.
     */
    fun ensureCheckedDefaults(allLemmas: List<String>) {
        if (checkedDefaultsLoaded) return
        checkedDefaultsLoaded = true
        if (!app.practicePrefs.hasCheckedWordLemmas("adjectives")) {
            checkedLemmas = allLemmas.toSet()
            app.practicePrefs.setCheckedWordLemmas("adjectives", checkedLemmas)
        } else {
            checkedLemmas = checkedLemmas.intersect(allLemmas.toSet())
        }
    }

    fun toggleChecked(lemma: String, checked: Boolean) {
        // Adding a lemma that is already present or removing one that is absent leaves the set
        // unchanged.
        checkedLemmas = if (checked) checkedLemmas + lemma else checkedLemmas - lemma
        app.practicePrefs.setCheckedWordLemmas("adjectives", checkedLemmas)
    }

    fun setAllChecked(lemmas: List<String>, checked: Boolean) {
        checkedLemmas = if (checked) lemmas.toSet() else emptySet()
        app.practicePrefs.setCheckedWordLemmas("adjectives", checkedLemmas)
    }

    fun updatePlayLimitText(value: String) {
        // Keeps at most two digits, so "1a23" becomes "12". Empty text is not saved, so the
        // preference keeps its last value.
        playLimitText = value.filter { it.isDigit() }.take(2)
        playLimitText.toIntOrNull()?.let { app.practicePrefs.setWordPlayLimit("adjectives", it) }
    }

    fun updateRandomOrder(enabled: Boolean) {
        randomOrder = enabled
        app.practicePrefs.setWordPlayRandom("adjectives", enabled)
    }

    /** Per-adjective play cap from the settings field; clamped to 1..99, or 0 when the field is empty. */
    private val playLimit: Int
        get() = playLimitText.toIntOrNull()?.coerceIn(1, 99) ?: 0

    /** Max sentences the play-all queue would hold. */
    fun playCount(adjectives: List<AdjectiveEntry>): Int {
        // Example: with a limit of 3 and checked adjectives holding 5 and 2 sentences, the count
        // is 3 + 2 = 5. An empty field gives 0.
        val limit = playLimit
        if (limit <= 0) return 0
        return adjectives.filter { it.lemma in checkedLemmas }
            .sumOf { app.lessonRepo.adjectiveSentencesFor(it.lemma).size.coerceAtMost(limit) }
    }

    /** Toggle the sequential play-all across the checked adjectives' sentences. */
    fun playAll(adjectives: List<AdjectiveEntry>, quiz: Boolean) {
        // Acts as a toggle: a call while a queue is running only stops it.
        if (player.hasQueue) {
            stop()
            return
        }
        val items = quizItems(adjectives, quiz)
        if (items.isEmpty()) return
        playQuizItems(items, quiz)
    }

    /** Build the play-all queue from the checked adjectives, capped per adjective; shuffled in random or quiz mode. */
    private fun quizItems(adjectives: List<AdjectiveEntry>, quiz: Boolean): List<SentenceExample> {
        val limit = playLimit
        if (limit <= 0) return emptyList()
        // Example: with a limit of 2, A = a1..a4 and B = b1, in order mode the queue is a1, a2,
        // b1.
        return adjectives.filter { it.lemma in checkedLemmas }.flatMap { adj ->
            val all = app.lessonRepo.adjectiveSentencesFor(adj.lemma)
            // Shuffling before take() makes random mode pick a random subset of each adjective's
            // sentences, not always the first ones.
            val shown = if (randomOrder) all.shuffled() else all
            shown.take(limit)
        }
            .let { if (randomOrder || quiz) it.shuffled() else it }
    }

    /** Build this word's recall cards — one per non-blank (gender, form) in each case for the selected adjective. */
    fun recallQuiz() {
        // Uses the same toggle rule as playAll.
        if (player.hasQueue) {
            stop()
            return
        }
        val adj = selected ?: return
        // Gives one card for each non-blank form in the nominative and accusative entries. Blank
        // forms are skipped.
        val items = buildList {
            adj.nom.forEach { (gender, form) ->
                if (form.isNotBlank()) add(makeRecallItem(adj.en, "nominative", gender, form, adj.lemma))
            }
            adj.acc.forEach { (gender, form) ->
                if (form.isNotBlank()) add(makeRecallItem(adj.en, "accusative", gender, form, adj.lemma))
            }
        }
        if (items.isEmpty()) return
        // The cards are shuffled and always played in quiz mode.
        playQuizItems(items.shuffled(), quiz = true)
    }

    /** A single-token card: the Polish form on one side, the English adjective on the other. */
    private fun makeRecallItem(
        adjEn: String,
        caseName: String,
        gender: String,
        form: String,
        baseForm: String,
    ): SentenceExample =
        SentenceExample(
            form, adjEn, adjEn,
            listOf(
                TokenPair(
                    form, adjEn, null, gender, caseName, caseName, null,
                    baseForm.variableStartForPolishForm(form),
                    baseForm.variableEndForPolishForm(form), "case"
                )
            )
        )

    private fun playQuizItems(items: List<SentenceExample>, quiz: Boolean) {
        // Quiz mode always speaks English, whatever the speakEnglishFirst preference says.
        val speakEnglish = quiz || app.practicePrefs.speakEnglishFirst()
        val slowFirst = app.practicePrefs.slowFirst()
        // The slow voice is resolved once, before the queue starts.
        val slowPlVoice = targetSlowVoice(app)

        player.start(
            items.size,
            onPrepareIndex = { i ->
                items[i].let {
                    // Shows the upcoming item as a pause with a position such as "3/10". In quiz
                    // mode the Polish text is hidden.
                    NowVoicingBus.publish(NowVoicing(it.en, it.pl, it.literal, "pause",
                        "${i + 1}/${items.size}", it.words, quiz, quiz))
                }
            },
            ensureClips = { i ->
                items[i].let { s ->
                    if (speakEnglish) ensureCachedAudio(app, s.en, sourceAudioVoice(app).locale, sourceAudioVoice(app).voice)
                    // Caches clips ahead of speaking. The slow clip is fetched only outside quiz
                    // mode, which matches speakIndex, since quiz mode never uses the slow voice.
                    ensureCachedAudio(app, s.pl, targetAudioVoice(app).locale, targetAudioVoice(app).voice)
                    if (slowFirst && !quiz) ensureCachedAudio(app, s.pl, targetAudioVoice(app).locale, slowPlVoice)
                }
            },
            speakIndex = { i ->
                fun publishVoicing(s: SentenceExample, pos: String, isQuiz: Boolean, lang: String, plHidden: Boolean = false) {
                    NowVoicingBus.publish(NowVoicing(s.en, s.pl, s.literal, lang, pos, s.words, plHidden, isQuiz))
                }
                items[i].let { s ->
                    val pos = "${i + 1}/${items.size}"
                    // Quiz order: speak English with the Polish hidden, pause 2 s, reveal the
                    // Polish text, pause 2 s, then speak the Polish. Each step is published so the
                    // display follows the audio.
                    if (quiz) {
                        publishVoicing(s, pos, quiz, "en", plHidden = true)
                        say(s.en, sourceAudioVoice(app).locale, sourceAudioVoice(app).voice)
                        publishVoicing(s, pos, quiz, "pause", plHidden = true)
                        reveal(2000)
                        publishVoicing(s, pos, quiz, "pause", plHidden = false)
                        reveal(2000)
                        publishVoicing(s, pos, quiz, "pl", plHidden = false)
                        say(s.pl, targetAudioVoice(app).locale, targetAudioVoice(app).voice)
                    } else {
                        if (speakEnglish) {
                            publishVoicing(s, pos, quiz, "en")
                            say(s.en, sourceAudioVoice(app).locale, sourceAudioVoice(app).voice)
                        }
                        // Outside quiz mode the optional slow Polish rendition plays before the
                        // normal-speed one.
                        if (slowFirst) {
                            publishVoicing(s, pos, quiz, "pl-slow")
                            say(s.pl, targetAudioVoice(app).locale, slowPlVoice)
                        }
                        publishVoicing(s, pos, quiz, "pl")
                        say(s.pl, targetAudioVoice(app).locale, targetAudioVoice(app).voice)
                        // Adds a 500 ms gap between items but none after the last one.
                        if (i < items.size - 1) reveal(500)
                    }
                }
            },
        )
    }

}
