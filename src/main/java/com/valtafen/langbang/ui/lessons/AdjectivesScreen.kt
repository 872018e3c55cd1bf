/*
 * Connects an AdjectivesScreenState, created once with the screen's coroutine scope, to the lesson
 * 3 data. Per-adjective actions go through that state object. "Generate all" keeps its progress,
 * error and busy flags in local states that are passed to generateAllAdjectives. The state is
 * stopped when the screen is disposed. NowVoicingBus supplies the phrase shown while playback
 * runs.
 */
package com.valtafen.langbang.ui.lessons

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.domain.NowVoicingBus
import com.valtafen.langbang.ui.common.DelayedEnglishTranslation
import com.valtafen.langbang.ui.common.LbButton
import com.valtafen.langbang.ui.common.WordAlignedPolish
import com.valtafen.langbang.ui.theme.LbColors
import kotlinx.coroutines.launch

/** Lesson 3: the adjectives with their checks, generated sentences, play-all, quizzes and play limit. */
@Composable
fun AdjectivesScreen(app: LangbangApplication) {
    val scope = rememberCoroutineScope()
    // Remembered without keys, so the state survives recomposition but not leaving the screen.
    val state = remember { AdjectivesScreenState(app, scope) }
    val lesson = remember { app.lessonRepo.lesson3() }
    val adjectives = lesson.adjectives
    val lemmas = remember { adjectives.map { it.lemma } }
    val progress = remember { mutableStateOf<String?>(null) }
    val allError = remember { mutableStateOf<String?>(null) }
    val allBusy = remember { mutableStateOf(false) }
    // Runs on every composition with the full lemma list.
    state.ensureCheckedDefaults(lemmas)
    DisposableEffect(state) { onDispose { state.stop() } }
    val voicing by NowVoicingBus.state.collectAsState()
    // Counted again when generation changes the sentences, or the checks or the limit change.
    val playCount = remember(state.sentences, progress.value, state.checkedLemmas, state.playLimitText) { state.playCount(adjectives) }
    Column(Modifier.padding(8.dp)) {
        FlowRow {
            LbButton.Ghost("Generate", state::generate, enabled = state.selected != null && !state.busy)
            LbButton.Ghost("Generate all", {
                // Setting busy and clearing the error before launching disables the button
                // immediately. Nothing on this screen sets allBusy back to false; that is left to
                // generateAllAdjectives.
                allBusy.value = true
                allError.value = null
                scope.launch {
                    generateAllAdjectives(lesson, app, progress, allError, allBusy)
                    // Selected again so a selected adjective shows its new sentences.
                    state.selected?.let { state.select(null); state.select(it) }
                }
            }, enabled = !allBusy.value)
            // Play all and Stop are the same button and both call playAll with quiz false. The
            // label only reflects state.playing.
            LbButton.Ghost(if (state.playing) "Stop" else "Play all", { state.playAll(adjectives, quiz = false) })
            // The quizzes are disabled during playback, while the Play all button stays enabled so
            // it can serve as Stop.
            LbButton.Ghost("Quiz", { state.playAll(adjectives, quiz = true) }, enabled = !state.playing)
            LbButton.Ghost("Recall quiz", state::recallQuiz, enabled = state.selected != null && !state.playing)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(state.playLimitText, state::updatePlayLimitText, Modifier.width(120.dp),
                label = { Text("Play limit") }, singleLine = true)
            Text("$playCount sentences to play", Modifier.padding(start = 8.dp), color = LbColors.textSecondary, fontSize = 12.sp)
        }
        // Messages stack in a fixed order: generation progress, the state's own error, then the
        // generate-all error. Null ones are skipped.
        listOfNotNull(progress.value, state.error, allError.value).forEach { Text(it, color = LbColors.textMuted, fontSize = 12.sp) }
        // A bus value is shown only while this screen's state is playing. Hidden Polish is shown
        // as an ellipsis.
        voicing?.takeIf { state.playing }?.let {
            Text("${it.position} ${it.lang}: ${it.en} → ${if (it.plHidden) "…" else it.pl}", color = LbColors.audio)
        }
        LazyColumn {
            // The header toggles are disabled during playback, like the item checks, so the
            // checked set cannot change mid-queue.
            item { with(WordListHeaderItem(lemmas, state.checkedLemmas, { state.setAllChecked(lemmas, it) }, state.randomOrder, state::updateRandomOrder, !state.playing)) { invoke() } }
            items(adjectives.size) { i ->
                AdjectiveItemContent(adjectives, state.selected, state.checkedLemmas, { a, c -> state.toggleChecked(a.lemma, c) }, !state.playing, state::select)(this, i)
            }
            // The selected adjective's sentences follow the list in the same LazyColumn. Tapping a
            // Polish word plays it once through the state.
            items(state.sentences) { s ->
                WordAlignedPolish(s, Modifier.padding(top = 8.dp), onPlWordClick = state::playPolishOnce)
                DelayedEnglishTranslation(s.en, fontSize = 12.sp, color = LbColors.textSecondary)
            }
        }
    }
}
