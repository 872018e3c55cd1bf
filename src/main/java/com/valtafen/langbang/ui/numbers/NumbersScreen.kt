/*
 * Builds the Numbers tab from the number groups, loaded once, and one StudyQueuePlayer that is
 * stopped when the screen leaves. Checks and random order start from practicePrefs under
 * "numbers". playingKey holds the digits of the number now playing and is empty when none is. The
 * Play all button, the header and each row share these states, so a check or a play started from
 * any of them shows everywhere.
 */
package com.valtafen.langbang.ui.numbers

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.domain.targetAudioVoice
import com.valtafen.langbang.domain.targetLanguageLabel
import com.valtafen.langbang.ui.common.LbButton
import com.valtafen.langbang.ui.common.StudyQueuePlayer

/** The Numbers tab: the shipped number groups with checks, check all, random order, play all and a sound button a number. */
@Composable
fun NumbersScreen(app: LangbangApplication) {
    val groups = remember { loadNumberGroups(app) }
    val scope = rememberCoroutineScope()
    val player = remember { StudyQueuePlayer(app, scope) }
    DisposableEffect(player) { StopPlayerOnDispose(player) }
    val checkedKeys = remember { mutableStateOf(app.practicePrefs.checkedWordLemmas("numbers")) }
    val randomOrder = remember { mutableStateOf(app.practicePrefs.wordPlayRandom("numbers")) }
    val playingKey = remember { mutableStateOf("") }
    val targetVoice = targetAudioVoice(app)
    // An English target makes targetText pick the en text and sourceText the pl text; any other
    // locale does the reverse.
    val targetIsEnglish = targetVoice.locale.startsWith("en")
    val labels = mapOf("target" to targetLanguageLabel(app))
    // Digits are the check keys, so a digit string that appears in two groups shares one check.
    val allKeys = groups.flatMap { g -> g.numbers.map { it.digit } }.toSet()
    val header = NumbersPlaybackHeaderItem(allKeys, app, player, checkedKeys, randomOrder)
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp)) {
        item {
            LbButton.Ghost(if (player.hasQueue) "Stop" else "Play all", {
                if (player.hasQueue) player.stop()
                else groups.flatMap { it.numbers }.filter { it.digit in checkedKeys.value }.let { checked ->
                    playNumbers(player, scope, targetIsEnglish, app, targetVoice, playingKey, if (randomOrder.value) checked.shuffled() else checked)
                }
            })
        }
        item { with(header) { Content() } }
        groups.forEach { group ->
            item { with(NumberGroupLabelItem(group)) { Content() } }
            val rows = NumbersItemContent(group.numbers, player, app, scope, targetIsEnglish, targetVoice, labels, checkedKeys, playingKey)
            items(
                group.numbers.size,
                key = NumbersItemKey({ (it as Num).digit }, group.numbers),
                contentType = NumbersItemContentType(NumbersDefaultContentType, group.numbers),
            ) { i -> with(rows) { Content(i) } }
        }
    }
}
