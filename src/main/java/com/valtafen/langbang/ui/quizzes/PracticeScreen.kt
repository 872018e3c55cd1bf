/*
 * Shows a flashcard for the shuffled items of the current practice scope, with Reveal, Next and a
 * button to hear the revealed answer. Changing the scope through any chip rebuilds the items and
 * resets the index and the reveal. Hearing an answer bumps a token, marks the item active, starts
 * a two-second voice badge and launches playback in the screen's scope.
 */
package com.valtafen.langbang.ui.quizzes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.domain.playAudioAndAwait
import com.valtafen.langbang.domain.targetAudioVoice
import com.valtafen.langbang.domain.targetLanguageLabel
import com.valtafen.langbang.ui.common.LbButton
import com.valtafen.langbang.ui.theme.LbColors
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** The Practice tab: scope chips (the manual ones only in Manual), then a card for the next item in scope. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PracticeScreen(app: LangbangApplication) {
    var scope by remember { mutableStateOf(PracticeScope()) }
    // Keyed on scope, so every chip change rebuilds and reshuffles the list. index and revealed
    // share that key and reset along with it.
    val items = remember(scope) { PracticeItem.inScope(app.lessonRepo, scope).shuffled() }
    var index by remember(scope) { mutableIntStateOf(0) }
    var revealed by remember(scope) { mutableStateOf(false) }
    // index only grows, so the modulo wraps it: with 5 items, index 7 shows the item at 2 and the
    // counter reads "3 / 5".
    val item = items[index % items.size]
    // These are remembered without keys, so they outlive item and scope changes. The token counts
    // hearings and stops, and the active id names the item whose answer is playing.
    val answerPlaybackToken = remember { AtomicInteger() }
    val activeAnswerId = remember { AtomicReference<String?>(null) }
    val answerPlaybackJob = remember { mutableStateOf<Job?>(null) }
    val answerVoiceBadgeRequest = remember { mutableIntStateOf(0) }
    val answerVoiceBadgeVisible = remember { mutableStateOf(false) }
    val coroutines = rememberCoroutineScope()
    DisposableEffect(item.id) {
        PracticeAnswerDisposable(answerPlaybackToken, activeAnswerId, app, answerPlaybackJob, answerVoiceBadgeRequest, answerVoiceBadgeVisible)
    }
    // Each hearing shows the voice badge for two seconds; a reset request (0) shows nothing.
    LaunchedEffect(answerVoiceBadgeRequest.intValue) {
        // Each increment relaunches the effect and restarts the two-second timer, so a repeat tap
        // keeps the badge up. A reset to 0 cancels a running timer and shows nothing.
        if (answerVoiceBadgeRequest.intValue == 0) return@LaunchedEffect
        answerVoiceBadgeVisible.value = true
        delay(2000)
        answerVoiceBadgeVisible.value = false
    }
    // A tap is ignored while this item's answer is still active. Once that playback ends or is
    // stopped the id is cleared, and the next tap plays again.
    val onHearAnswer = {
        if (activeAnswerId.get() != item.id) {
            val token = answerPlaybackToken.incrementAndGet()
            activeAnswerId.set(item.id)
            answerVoiceBadgeRequest.intValue++
            answerPlaybackJob.value = coroutines.launch {
                val voice = targetAudioVoice(app)
                playAudioAndAwait(app, item.pl, voice.locale, voice.voice)
                // Only the latest hearing clears the id: if a stop or a newer tap bumped the token
                // meanwhile, this older job leaves it alone.
                if (answerPlaybackToken.get() == token) activeAnswerId.set(null)
            }
        }
    }
    // Wraps a group of chips in a flow row with 6 dp gaps in both directions.
    val chipRow: @Composable (@Composable () -> Unit) -> Unit = {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) { it() }
    }
    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each chip helper returns a composable that is invoked at once. Its callback replaces the
        // scope, which rekeys items, index and revealed.
        chipRow { PracticeScopeAutoChips(scope) { scope = it }() }
        // Manual chips show only when auto is off, matching inScope, which ignores them in auto
        // mode.
        if (!scope.auto) chipRow {
            PracticeScopePersonChips(scope) { scope = it }()
            PracticeScopeTenseChips(scope) { scope = it }()
            PracticeScopeWordTypeChips(scope) { scope = it }()
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("${index % items.size + 1} / ${items.size}", color = LbColors.textMuted, fontSize = 12.sp)
            if (!revealed) LbButton.Primary("Reveal", { revealed = true })
            // Next advances the index without bound and hides the answer again.
            LbButton.Ghost("Next", { index++; revealed = false })
        }
        Text(item.en, color = LbColors.textPrimary, fontSize = 20.sp)
        if (revealed) PracticeCardAnswer(item, onHearAnswer)()
        // The badge names the target language and appears only during the timer above.
        if (answerVoiceBadgeVisible.value) Text("${targetLanguageLabel(app)} voice", color = LbColors.audio, fontSize = 12.sp)
    }
}
