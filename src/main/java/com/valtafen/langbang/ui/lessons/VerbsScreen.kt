/*
 * Draws the Verbs tab from one VerbsTabState that lives as long as this composition. The chips and
 * buttons call its methods, its snapshot-backed fields drive what is shown, and NowVoicingBus
 * supplies the sentence being voiced. The list runs in a fixed order: controls and status lines,
 * the selected verb's sentences, any phrase candidates, a header for the verb list, then one
 * section per conjugation class. Leaving the screen stops any queue the state started.
 */
package com.valtafen.langbang.ui.lessons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.data.model.ConjugationClass
import com.valtafen.langbang.data.model.conjugationClass
import com.valtafen.langbang.domain.NowVoicingBus
import com.valtafen.langbang.domain.targetSubjectFor
import com.valtafen.langbang.ui.common.DelayedEnglishTranslation
import com.valtafen.langbang.ui.common.LbButton
import com.valtafen.langbang.ui.common.LbChip
import com.valtafen.langbang.ui.common.WordAlignedPolish
import com.valtafen.langbang.ui.theme.LbColors

/** The Verbs tab: modes, persons and jobs on top, then what plays, the selected verb's sentences and phrases, then the verbs by class. */
@Composable
fun VerbsScreen(app: LangbangApplication) {
    val scope = rememberCoroutineScope()
    // Remembered without keys, so checks, modes and loaded sentences last across recompositions,
    // and a new state is built only when the screen enters composition again.
    val state = remember { VerbsTabState(app, scope) }
    // Stops playback when the screen leaves composition; without it a running queue would outlive
    // the tab.
    DisposableEffect(state) { onDispose { state.stop() } }
    val voicing by NowVoicingBus.state.collectAsState()
    // Most buttons need both flags clear. Play all needs only busy clear, because while playing it
    // becomes Stop.
    val idle = !state.busy && !state.playing
    val lemmas = state.verbs.map { it.lemma }
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
        item {
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                VerbMode.entries.forEach { LbChip(it.label, state.mode == it, { state.mode = it }) }
                LbChip("Present", state.present, { state.present = !state.present })
                LbChip("Past", state.past, { state.past = !state.past })
                VerbsTabState.PERSON_KEYS.forEach { LbChip(targetSubjectFor(app.lessonRepo, it), it in state.persons, { state.togglePerson(it) }) }
            }
            FlowRow {
                LbButton.Ghost("Generate", state::generate, enabled = idle)
                LbButton.Ghost(if (state.playing) "Stop" else "Play all", { state.playAll(quiz = false) }, enabled = !state.busy)
                LbButton.Ghost("Quiz", { state.playAll(quiz = true) }, enabled = idle)
                LbButton.Ghost("Conjugate", { state.playConjugation(quiz = false) }, enabled = idle)
                LbButton.Ghost("Conjugation quiz", { state.playConjugation(quiz = true) }, enabled = idle)
                LbButton.Ghost("Phrases", state::findPhraseCandidates, enabled = idle)
            }
            // Only the non-null status texts show, in this order: generation progress, error,
            // phrase notice.
            listOfNotNull(state.generateProgress, state.error, state.phraseQualityNotice).forEach { Text(it, fontSize = 12.sp, color = LbColors.label) }
            // A voiced line shows only while a queue runs, so the last published value is hidden
            // once playback ends.
            voicing?.takeIf { state.playing }?.let {
                Text("${it.position} ${state.lemmaPlaying.orEmpty()} ${it.lang}: ${it.en} → ${if (it.plHidden) "…" else it.pl}", color = LbColors.audio)
            }
        }
        state.selected?.let { item { Text("${it.lemma} · ${state.sentences.size} sentences", color = LbColors.primaryDeep) } }
        // The sentences get no heading because their title is empty. The phrase heading appears
        // only when there are candidates, but both item lists are always emitted.
        listOf("" to state.sentences, "Phrases using these forms" to state.phraseCandidates).forEach { (title, list) ->
            if (title.isNotEmpty() && list.isNotEmpty()) item { Text(title, color = LbColors.primaryDeep) }
            items(list) {
                WordAlignedPolish(it, Modifier.padding(top = 6.dp))
                DelayedEnglishTranslation(it.en, fontSize = 12.sp, color = LbColors.textSecondary)
            }
        }
        item { VerbListHeaderItem(lemmas, state.checkedLemmas, state::toggleVerbs, state.randomOrder, state::updateRandomOrder, idle).run { invoke() } }
        // Sections follow ConjugationClass declaration order; a class with no verbs gets neither a
        // header nor rows.
        ConjugationClass.entries.forEach { cls ->
            val group = state.verbs.filter { it.conjugationClass() == cls }
            if (group.isEmpty()) return@forEach
            item { VerbClassItem(group, state.checkedLemmas, state::toggleVerbs, idle, cls).run { invoke() } }
            // The key lambda maps each verb to its lemma, and a row's check toggles just that one
            // lemma.
            items(group.size, VerbListItemKey({ _, v -> v.lemma }, group), VerbListContentType(group)) { i ->
                VerbListItemContent(group, state.selected, state.checkedLemmas, { v, c -> state.toggleVerbs(listOf(v.lemma), c) }, idle, state::select).run { invoke(i) }
            }
        }
    }
}
