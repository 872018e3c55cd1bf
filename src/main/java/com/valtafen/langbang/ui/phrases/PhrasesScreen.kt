/*
 * Draws the Phrases tab as one scrolling column over the lesson5 phrase groups: group chips, play
 * controls, an add form, an inline editor for the user's own phrases, the phrase cards and the AI
 * section. Groups are read from lessonRepo again whenever version or aiBusy changes. addPhrase,
 * saveEditedPhrase and runAiPhraseGeneration report changes through onPhraseAdded, which bumps
 * version. One StudyQueuePlayer plays the current group, and its playingIndex highlights the card
 * being played.
 */
package com.valtafen.langbang.ui.phrases

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.cloud.CloudAiPhraseQuota
import com.valtafen.langbang.data.model.SentenceExample
import com.valtafen.langbang.domain.ensureCachedAudio
import com.valtafen.langbang.domain.sourceLanguageLabel
import com.valtafen.langbang.domain.targetAudioVoice
import com.valtafen.langbang.domain.targetLanguageLabel
import com.valtafen.langbang.ui.common.CompactLessonListCard
import com.valtafen.langbang.ui.common.LbButton
import com.valtafen.langbang.ui.common.LbChip
import com.valtafen.langbang.ui.common.StudyQueuePlayer
import com.valtafen.langbang.ui.theme.LbColors

/** The Phrases tab: the lessons' and the user's phrase groups; add, edit, AI-generate and play phrases. */
@Composable
fun PhrasesScreen(app: LangbangApplication) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val auth = app.authStore.state.collectAsState()
    // Serves only as a read key: bumping it rebuilds groups and, through them, own.
    var version by remember { mutableIntStateOf(0) }
    val onPhraseAdded: (SentenceExample) -> Unit = { version++ }
    val aiBusy = remember { mutableStateOf(false) }
    // Read again after each change and after an AI run's sync.
    val groups = remember(version, aiBusy.value) { app.lessonRepo.lesson5().groups }
    // Starts on the first group, so lesson5 needs at least one group, because groups.first()
    // throws on an empty list.
    var groupId by remember { mutableStateOf(groups.first().id) }
    // Falls back to the first group when the chosen id is gone after a reload.
    val group = groups.firstOrNull { it.id == groupId } ?: groups.first()
    // Phrases without an index (AI-generated ones) come last.
    val sentences = group.sentences.sortedBy { it.index ?: Int.MAX_VALUE }
    // Holds the user's own phrases for this group; Edit is offered only for a phrase found here.
    val own = remember(groups) { app.lessonRepo.userPhraseGroups() }.firstOrNull { it.id == group.id }?.sentences.orEmpty()
    val slowFirst = remember { mutableStateOf(false) }
    val player = remember { StudyQueuePlayer(app, scope) }
    DisposableEffect(player) { PlayerDisposable(player) }

    val showAddPhrase = remember { mutableStateOf(false) }
    val addBusy = remember { mutableStateOf(false) }
    val addError = remember { mutableStateOf<String?>(null) }
    // Keyed on the form's visibility, so the three fields start empty each time the form opens or
    // closes.
    val addPl = remember(showAddPhrase.value) { mutableStateOf("") }
    val addEn = remember(showAddPhrase.value) { mutableStateOf("") }
    val addLiteral = remember(showAddPhrase.value) { mutableStateOf("") }

    val editingSentence = remember { mutableStateOf<SentenceExample?>(null) }
    val editBusy = remember { mutableStateOf(false) }
    val editError = remember { mutableStateOf<String?>(null) }

    val aiStatus = remember { mutableStateOf<String?>(null) }
    val aiError = remember { mutableStateOf<String?>(null) }
    val aiQuota = remember { mutableStateOf<CloudAiPhraseQuota?>(null) }
    val aiPrompt = remember { mutableStateOf("") }
    val aiCount = remember { mutableStateOf(5) }
    val quotaMessage = remember { mutableStateOf("") }

    Column(Modifier.verticalScroll(rememberScrollState()).padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Switching group stops the queue and closes the editor, since both refer to the old
            // group's sentences.
            groups.forEach { g -> LbChip(g.title, g.id == group.id, { player.stop(); editingSentence.value = null; groupId = g.id }) }
        }
        if (group.subtitle.isNotEmpty()) Text(group.subtitle, color = LbColors.textSecondary, fontSize = 12.sp)
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            LbChip("Slow first", slowFirst.value, { slowFirst.value = !slowFirst.value })
            // Works as a toggle. While a queue runs it stops it; otherwise it queues every phrase
            // in shown order, caching each pl text in the target voice and playing it with the
            // slow-first setting.
            LbButton.Ghost(if (player.hasQueue) "Stop" else "Play all", onClick = {
                if (player.hasQueue) player.stop()
                else player.start(sentences.size, onPrepareIndex = {}, ensureClips = {
                    ensureCachedAudio(app, sentences[it].pl, targetAudioVoice(app).locale, targetAudioVoice(app).voice)
                }, speakIndex = { playSentenceAudio(app, sentences[it], slowFirst) })
            })
            // Clears the last add error, and stays disabled while the form is open.
            LbButton.Ghost("Add phrase", onClick = { addError.value = null; showAddPhrase.value = true }, enabled = !showAddPhrase.value)
        }
        if (showAddPhrase.value) {
            OutlinedTextField(addPl.value, { addPl.value = it }, Modifier.fillMaxWidth(), enabled = !addBusy.value, label = { Text(targetLanguageLabel(app)) })
            OutlinedTextField(addEn.value, { addEn.value = it }, Modifier.fillMaxWidth(), enabled = !addBusy.value, label = { Text(sourceLanguageLabel(app)) })
            OutlinedTextField(addLiteral.value, { addLiteral.value = it }, Modifier.fillMaxWidth(), enabled = !addBusy.value, label = { Text("Literal") })
            addError.value?.let { Text(it, color = LbColors.stop, fontSize = 12.sp, fontWeight = FontWeight.Bold) }
            Row {
                LbButton.Ghost("Cancel", onClick = { showAddPhrase.value = false }, enabled = !addBusy.value)
                // Enabled once either text is non-blank. addPhrase gets the trimmed texts plus the
                // states it sets for busy, error and form visibility.
                LbButton.Primary(if (addBusy.value) "Translating..." else "Add", onClick = {
                    scope.launch {
                        addPhrase(app, addPl.value.trim(), addEn.value.trim(), addLiteral.value.trim(), addBusy, addError, group,
                            onPhraseAdded, showAddPhrase, context)
                    }
                }, enabled = !addBusy.value && (addPl.value.isNotBlank() || addEn.value.isNotBlank()))
            }
        }
        editingSentence.value?.let { editing ->
            val indexText = remember(editing) { mutableStateOf((editing.index ?: sentences.indexOf(editing) + 1).toString()) }
            // source edits the pl text under the target-language label, and target edits the en
            // text under the source-language label.
            val source = remember(editing) { mutableStateOf(editing.pl) }
            val target = remember(editing) { mutableStateOf(editing.en) }
            // Null when the text is not a number or lies outside 1..sentences.size.
            val parsedIndex = indexText.value.toIntOrNull()?.takeIf { it in 1..sentences.size }
            // Compares trimmed input, so whitespace added around the text alone does not count as
            // a change.
            val sourceChanged = source.value.trim() != editing.pl
            val targetChanged = target.value.trim() != editing.en
            // Bounded, since the editor scrolls its fields inside this scrolling column.
            Box(Modifier.heightIn(max = 480.dp)) { EditPhraseDialogContent(
                parsedIndex, sentences.size, editBusy.value, sourceChanged, targetChanged,
                canSave = !editBusy.value && parsedIndex != null && source.value.isNotBlank() && target.value.isNotBlank() &&
                    (sourceChanged || targetChanged || parsedIndex != editing.index),
                error = editError.value, sourceLabel = targetLanguageLabel(app), targetLabel = sourceLanguageLabel(app),
                indexText = indexText, source = source, target = target, onDismiss = { editingSentence.value = null },
            ) { src, tgt, index, srcChanged, tgtChanged ->
                scope.launch {
                    saveEditedPhrase(srcChanged, tgtChanged, editing, index, app, group, onPhraseAdded, src, tgt, editBusy, editError, editingSentence)
                }
            } }
        }
        sentences.forEachIndexed { i, s ->
            CompactLessonListCard(selected = player.playingIndex == i, onClick = { scope.launch { playSentenceAudio(app, s, slowFirst) } }, zebra = i % 2 == 1) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text("${i + 1}. ${s.pl}", fontWeight = FontWeight.SemiBold)
                        Text(s.en, color = LbColors.textSecondary, fontSize = 13.sp)
                        s.literal?.takeIf { it.isNotEmpty() }?.let { Text(it, color = LbColors.textMuted, fontSize = 11.sp) }
                    }
                    if (s in own) LbButton.Ghost("Edit", onClick = { editError.value = null; editingSentence.value = s })
                }
            }
        }
        AddPhraseAiSection(
            aiQuota = aiQuota.value,
            aiBusy = aiBusy.value,
            signedIn = auth.value.sessionToken != null,
            aiStatus = aiStatus.value,
            aiError = aiError.value,
            onRequestAiQuota = { message ->
                val token = auth.value.sessionToken
                if (token != null) scope.launch {
                    aiBusy.value = true
                    // The request goes to the instance selected in cloud config.
                    app.cloudBackend.requestAiPhraseQuota(app.cloudConfig.state.value.selectedInstanceId, message, token).fold(
                        onSuccess = { aiQuota.value = it.quota; aiError.value = null; aiStatus.value = "Quota request sent." },
                        onFailure = { aiError.value = it.message ?: it.javaClass.simpleName },
                    )
                    // aiBusy also keys the groups read, so each change to it here reads the
                    // lesson5 groups again.
                    aiBusy.value = false
                }
            },
            aiPrompt = aiPrompt,
            onGenerateAi = { prompt, count ->
                scope.launch { runAiPhraseGeneration(app, group, prompt, count, aiBusy, aiStatus, aiError, auth, onPhraseAdded, aiQuota) }
            },
            aiCount = aiCount,
            quotaMessage = quotaMessage,
        ).AiSection()
    }
}
