/*
 * Lists the phonemes with checks that persist in practicePrefs, plays the checked ones in order
 * through a StudyQueuePlayer, and swaps the whole screen for a quiz while a deck is set. Playing a
 * queue selects each phoneme as it is prepared, caches its example clips and says them. The
 * selected phoneme also gets a pane above the list. Closing the quiz clears the deck, which brings
 * the list back.
 */
package com.valtafen.langbang.ui.pronunciation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.data.model.PhonemeEntry
import com.valtafen.langbang.domain.ensureCachedAudio
import com.valtafen.langbang.domain.targetAudioVoice
import com.valtafen.langbang.ui.common.LbButton
import com.valtafen.langbang.ui.common.StudyQueuePlayer

/**
 * The prefs key for checked phoneme letters; a different value would read a separate saved set.
 */
private const val KIND = "phonemes"

/** The Pronunciation tab: phonemes with checks kept in practicePrefs, playing the checked ones, and the quiz over them. */
@Composable
fun PronunciationScreen(app: LangbangApplication) {
    val phonemes = remember { app.lessonRepo.pronunciation().phonemes }
    val prefs = app.practicePrefs
    var checked by remember {
        // With nothing saved yet every phoneme starts checked. Once a set has been saved it is
        // used even if empty, because hasCheckedWordLemmas decides this, not emptiness.
        mutableStateOf(if (prefs.hasCheckedWordLemmas(KIND)) prefs.checkedWordLemmas(KIND) else phonemes.map { it.letter }.toSet())
    }
    var selected by remember { mutableStateOf<PhonemeEntry?>(null) }
    var deck by remember { mutableStateOf<List<PhonemeEntry>?>(null) }
    // Index, play token and playing flag are raw states so the quiz content can read and write
    // them itself.
    val indexState = remember { mutableStateOf(0) }
    val playTokenState = remember { mutableStateOf(0) }
    val playingState = remember { mutableStateOf(true) }
    val scope = rememberCoroutineScope()
    val player = remember { StudyQueuePlayer(app, scope) }
    DisposableEffect(player) { StopPlayerOnDispose(player) }
    val voice = targetAudioVoice(app)
    // Preparing index i selects queue[i]. ensureClips caches every example clip of that phoneme,
    // and speakIndex says its examples in order in the target voice.
    val play = { queue: List<PhonemeEntry> ->
        player.start(
            queue.size,
            onPrepareIndex = { selected = queue[it] },
            ensureClips = { i -> queue[i].examples.forEach { ensureCachedAudio(app, it.pl, voice.locale, voice.voice) } },
            speakIndex = { i -> queue[i].examples.forEach { say(it.pl, voice.locale, voice.voice) } },
        )
    }
    val quiz = deck
    if (quiz != null) {
        // Keyed on Unit, so the effect is set up once per quiz session rather than once per
        // question.
        DisposableEffect(Unit) { stopPlaybackOnDispose(app) }
        // A new play token (resume, restart) recreates the pane, so the phoneme is voiced afresh.
        key(playTokenState.value) {
            // getOrNull gives the quiz null once the index passes the end of the deck. The close
            // callback clears deck and returns to the list.
            PhonemeQuizContent(quiz, quiz.getOrNull(indexState.value), indexState, playTokenState, playingState, app) { deck = null }
        }
    } else Column(Modifier.padding(12.dp)) {
        Row {
            // One button both starts and stops the queue. It and Quiz stay disabled while nothing
            // is checked.
            LbButton.Primary(if (player.hasQueue) "Stop" else "Play checked", {
                if (player.hasQueue) player.stop() else play(phonemes.filter { it.letter in checked })
            }, enabled = checked.isNotEmpty())
            LbButton.Ghost("Quiz", {
                player.stop()
                indexState.value = 0
                playTokenState.value = 0
                playingState.value = true
                // List playback stops and the quiz state resets before the deck is set. Each quiz
                // therefore opens at the first checked phoneme with playing on.
                deck = phonemes.filter { it.letter in checked }
            }, enabled = checked.isNotEmpty())
        }
        // The pane never plays by itself here because playing is false. Its button queues just
        // this one phoneme.
        selected?.let { PhonemePane(app, it, false, Modifier.fillMaxWidth()) { play(listOf(it)) } }
        LazyColumn {
            items(phonemes.size) { i ->
                PhonemeListItem(phonemes, selected, checked, { p, on ->
                    checked = if (on) checked + p.letter else checked - p.letter
                    prefs.setCheckedWordLemmas(KIND, checked)
                }, enabled = !player.hasQueue, onSelect = { selected = it }, index = i)
            }
        }
    }
}
