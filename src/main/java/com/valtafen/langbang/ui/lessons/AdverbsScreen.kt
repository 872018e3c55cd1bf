/*
 * Keeps lesson 4's screen state in local remembered values rather than a state class. These hold
 * the selected adverb, the checked lemmas persisted under "adverbs", and the generate-all
 * progress, error and busy flags. Sentences are read again from lessonRepo whenever the selection
 * or the busy flag changes. That way, a finished generate-all run shows the new sentences for the
 * selected adverb.
 */
package com.valtafen.langbang.ui.lessons

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.ui.common.DelayedEnglishTranslation
import com.valtafen.langbang.ui.common.LbButton
import com.valtafen.langbang.ui.common.WordAlignedPolish
import com.valtafen.langbang.ui.theme.LbColors
import kotlinx.coroutines.launch

/** Lesson 4: the adverbs with their checks, the selected adverb's sentences, and generate all. */
@Composable
fun AdverbsScreen(app: LangbangApplication) {
    val scope = rememberCoroutineScope()
    val prefs = app.practicePrefs
    val lesson = remember { app.lessonRepo.lesson4() }
    val adverbs = lesson.adverbs
    // first() throws on an empty list, so lesson 4 needs at least one adverb.
    var selected by remember { mutableStateOf(adverbs.first()) }
    // Every adverb starts checked until the user changes a check.
    var checked by remember {
        // Once any check has been saved, the stored set is used even if it is empty, so unchecking
        // everything persists.
        mutableStateOf(if (prefs.hasCheckedWordLemmas("adverbs")) prefs.checkedWordLemmas("adverbs") else adverbs.map { it.lemma }.toSet())
    }
    val progress = remember { mutableStateOf<String?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    // busy.value is a key so the lookup reruns when generate-all starts and again when busy
    // changes back.
    val sentences = remember(selected, busy.value) { app.lessonRepo.adverbSentencesFor(selected.lemma) }
    Column(Modifier.padding(8.dp)) {
        LbButton.Ghost("Generate all", {
            busy.value = true
            error.value = null
            scope.launch { generateAllAdverbs(lesson, app, progress, error, busy) }
        }, enabled = !busy.value)
        listOfNotNull(progress.value, error.value).forEach { Text(it, color = LbColors.textMuted, fontSize = 12.sp) }
        LazyColumn {
            // Checks stay enabled here at all times (the true argument), since this screen plays
            // no queue.
            items(adverbs.size) { i ->
                AdverbListItemContent(adverbs, selected, checked, { a, c ->
                    checked = if (c) checked + a.lemma else checked - a.lemma
                    // The whole set is written back on every toggle. Toggling a check to its
                    // current value leaves the set unchanged.
                    prefs.setCheckedWordLemmas("adverbs", checked)
                }, true, { selected = it })(this, i)
            }
            items(sentences) { s ->
                WordAlignedPolish(s, Modifier.padding(top = 8.dp))
                DelayedEnglishTranslation(s.en, fontSize = 12.sp, color = LbColors.textSecondary)
            }
        }
    }
}
