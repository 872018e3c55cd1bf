/*
 * Holds the Compose state for the nouns screen and drives one StudyQueuePlayer. playing mirrors
 * the player's hasQueue, so the UI follows the queue even when it ends by itself. The case and
 * number toggles change what forms returns. play snapshots those forms when it starts, so later
 * toggles do not change a running queue.
 */
package com.valtafen.langbang.ui.lessons

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.data.model.NounEntry
import com.valtafen.langbang.domain.ensureCachedAudio
import com.valtafen.langbang.domain.targetAudioVoice
import com.valtafen.langbang.ui.common.StudyQueuePlayer
import kotlinx.coroutines.CoroutineScope

/** Controller for NounsScreen: the selected noun, its checks, the shown cases and numbers, and playing its forms. */
class NounsScreenState(private val app: LangbangApplication, scope: CoroutineScope) {
    val nouns = app.lessonRepo.lesson6().nouns
    /**
     * first() throws if lesson 6 has no nouns.
     */
    var selected by mutableStateOf(nouns.first()); private set
    var selectedCaseKeys by mutableStateOf(CASE_BLOCKS.map { it.key }.toSet()); private set
    var selectedNumberKeys by mutableStateOf(setOf("sg", "pl")); private set
    // Every noun starts checked until the user changes a check.
    var checkedLemmas by mutableStateOf(
        if (app.practicePrefs.hasCheckedWordLemmas("nouns")) app.practicePrefs.checkedWordLemmas("nouns") else nouns.map { it.lemma }.toSet()
    ); private set

    /**
     * The player launches in the screen's scope, so cancelling that scope cancels a running queue.
     */
    private val player = StudyQueuePlayer(app, scope)
    /** True while the selected noun's forms are playing. */
    val playing: Boolean get() = player.hasQueue

    fun select(noun: NounEntry) {
        // Stopping first means the queue never keeps speaking forms of a noun that is no longer
        // selected.
        player.stop()
        selected = noun
    }

    fun toggleChecked(lemma: String, checked: Boolean) {
        checkedLemmas = if (checked) checkedLemmas + lemma else checkedLemmas - lemma
        app.practicePrefs.setCheckedWordLemmas("nouns", checkedLemmas)
    }

    /** Shows or hides a case; any case may be hidden, even the last one. */
    fun setCaseEnabled(key: String, enabled: Boolean) {
        // Sets ignore duplicates, so enabling a case that is already shown changes nothing.
        selectedCaseKeys = if (enabled) selectedCaseKeys + key else selectedCaseKeys - key
    }

    fun setNumberEnabled(key: String, enabled: Boolean) {
        selectedNumberKeys = if (enabled) selectedNumberKeys + key else selectedNumberKeys - key
    }

    /** The selected noun's forms of case [caseKey] in the selected numbers, singular first. */
    fun forms(caseKey: String): List<String> {
        // Any key other than nom or acc reads the genitive map.
        val byNumber = when (caseKey) { "nom" -> selected.nom; "acc" -> selected.acc; else -> selected.gen }
        // The order is always singular then plural. A number missing from the noun's map is
        // skipped. With all three cases and both numbers shown, play gets up to six forms.
        return listOf("sg", "pl").filter { it in selectedNumberKeys }.mapNotNull { byNumber[it] }
    }

    /** Plays the shown forms one after another, or stops them while they play. */
    fun play() {
        // player.stop() returns Unit, so this stops a running queue and returns without starting a
        // new one.
        if (playing) return player.stop()
        // The list is captured once and the lambdas index into it, so the queue plays exactly
        // forms.size items. If no forms are shown, start returns without playing.
        val forms = CASE_BLOCKS.filter { it.key in selectedCaseKeys }.flatMap { forms(it.key) }
        val voice = targetAudioVoice(app)
        // Each form's clip is cached before it is spoken. No card needs preparing, so
        // onPrepareIndex does nothing.
        player.start(forms.size, onPrepareIndex = {}, ensureClips = { ensureCachedAudio(app, forms[it], voice.locale, voice.voice) },
            speakIndex = { say(forms[it], voice.locale, voice.voice) })
    }
}
