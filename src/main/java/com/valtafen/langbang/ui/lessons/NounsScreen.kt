/*
 * Lesson 6 screen driven by a NounsScreenState kept for the composition's lifetime. Chip rows edit
 * which cases and numbers are shown. A table lists the selected noun's forms for those cases, and
 * the list below selects and checks nouns. Playing the shown forms runs in the state's queue
 * player, and the checkboxes are disabled while it plays.
 */
package com.valtafen.langbang.ui.lessons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.ui.common.CompactLessonListCard
import com.valtafen.langbang.ui.common.DelayedEnglishTranslation
import com.valtafen.langbang.ui.common.LbButton
import com.valtafen.langbang.ui.common.SubtleCheckbox
import com.valtafen.langbang.ui.common.WordAlignedPolish
import com.valtafen.langbang.ui.theme.LbColors

/** Lesson 6: the nouns, the selected noun's forms in the chosen cases and numbers, and its sentences. */
@Composable
fun NounsScreen(app: LangbangApplication) {
    val scope = rememberCoroutineScope()
    val state = remember { NounsScreenState(app, scope) }
    // play() toggles. Calling it only while playing means disposal stops a running queue and never
    // starts a new one.
    DisposableEffect(state) { onDispose { if (state.playing) state.play() } }
    Column(Modifier.padding(8.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
            with(CaseChipsRow(state)) { invoke() }
            Spacer(Modifier.width(8.dp))
            with(NumberChipsRow(state)) { invoke() }
            // One button both starts and stops playback of the shown forms.
            LbButton.Ghost(if (state.playing) "Stop" else "Play", state::play)
        }
        // Iterating CASE_BLOCKS keeps the table in nominative, accusative, genitive order,
        // whatever order the cases were switched on in.
        CASE_BLOCKS.filter { it.key in state.selectedCaseKeys }.forEach { block ->
            Row(Modifier.fillMaxWidth().height(IntrinsicSize.Min), verticalAlignment = Alignment.CenterVertically) {
                // The fixed-width label column makes every case's forms start at the same
                // position.
                Column(Modifier.width(130.dp)) { CompactCaseRowBody(block)() }
                // The singular comes before the plural, joined by a middle dot. Hiding both
                // numbers leaves an empty line.
                Text(state.forms(block.key).joinToString(" · "), color = LbColors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Medium)
            }
        }
        LazyColumn {
            items(state.nouns.size) { i ->
                val n = state.nouns[i]
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // Checks persist through the state's toggleChecked and are locked while forms
                    // play.
                    SubtleCheckbox(n.lemma in state.checkedLemmas, NounToggleCallback(state::toggleChecked, n), Modifier.size(18.dp), !state.playing)
                    Spacer(Modifier.width(6.dp))
                    // Odd rows get the zebra background. A card counts as selected by equality
                    // with state.selected.
                    CompactLessonListCard(n == state.selected, NounSelectCallback(state::select, n), Modifier.weight(1f), zebra = i % 2 == 1) {
                        LemmaCardText(n.lemma, n.en, n == state.selected)
                    }
                }
            }
            // The selected lemma's sentences are looked up from the repository on each
            // recomposition.
            items(app.lessonRepo.nounSentencesFor(state.selected.lemma)) { s ->
                WordAlignedPolish(s, Modifier.padding(top = 8.dp))
                DelayedEnglishTranslation(s.en, fontSize = 12.sp, color = LbColors.textSecondary)
            }
        }
    }
}
