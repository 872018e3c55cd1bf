/*
 * Builds the body of the random-phrase sheet: a header with a filters toggle, a cancel button and
 * a Play button, then a now-voicing panel while a queue exists, then a collapsible two-column
 * filter grid with a compact preflight status. The caller owns every filter value as a
 * MutableState. This function reads and writes those states directly, so edits reach the caller
 * without extra callbacks. Play is gated on the latest preflight result. That result can be
 * refreshed from the status row through coroutines launched in the caller's scope.
 */
package com.valtafen.langbang.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.data.IncludeMode
import com.valtafen.langbang.data.RandomConfig
import com.valtafen.langbang.domain.NowVoicingBus
import com.valtafen.langbang.ui.common.FilterToggleRow
import com.valtafen.langbang.ui.common.NowVoicingPanel
import com.valtafen.langbang.ui.theme.LbColors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * This function keeps no state of its own. The header row is always shown, while the voicing panel
 * depends on randomPlayer.hasQueue and the filter grid depends on filtersExpanded.
 */
@Composable
internal fun RandomConfigSheetContent(
    randomPlayer: RandomPlayerState,
    app: LangbangApplication,
    config: RandomConfig,
    scope: CoroutineScope,
    onCancel: () -> Unit,
    onPlay: (RandomConfig) -> Unit,
    filtersExpanded: MutableState<Boolean>,
    preflight: MutableState<Preflight>,
    mustContain: MutableState<String>,
    persons: MutableState<Set<String>>,
    tenses: MutableState<Set<String>>,
    onSyllableShadingChange: (Boolean) -> Unit,
    syllableShading: MutableState<Boolean>,
    preps: MutableState<Set<String>>,
    adjMode: MutableState<IncludeMode>,
    advMode: MutableState<IncludeMode>,
    preflightBusy: MutableState<Boolean>,
) {
    Column(
        Modifier
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "Play Phrases", Modifier.weight(1f),
                color = LbColors.primaryDeep, fontSize = 18.sp, fontWeight = FontWeight.SemiBold,
            )
            // Show/hide the filters panel toggle.
            Button(
                onClick = { filtersExpanded.value = !filtersExpanded.value },
                shape = RoundedCornerShape(18.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (filtersExpanded.value) LbColors.primary else Color.White,
                    contentColor = if (filtersExpanded.value) LbColors.onPrimary else LbColors.textPrimary,
                ),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 5.dp),
            ) { FilterToggleRow(filtersExpanded) }
            Spacer(Modifier.width(8.dp))
            IconButton(onClick = onCancel, modifier = Modifier.size(32.dp)) { cancelIcon() }
            Spacer(Modifier.width(8.dp))
            // Play hands onPlay the config parameter as received, not a value rebuilt from the
            // filter states below. It is enabled only while the current preflight counts at least
            // one eligible phrase, so an eligibleCount of 0 keeps it disabled until a new
            // preflight result is written.
            Button(
                onClick = { onPlay(config) },
                enabled = preflight.value.eligibleCount > 0,
                shape = RoundedCornerShape(20.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                ),
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp),
            ) { playLabel(preflight) }
        }

        // Now Voicing panel — shown while the random player has a queue.
        if (randomPlayer.hasQueue) {
            // These collectAsState calls sit inside the hasQueue branch, so both flows are
            // observed only while the random player has a queue.
            val nowVoicing by NowVoicingBus.state.collectAsState()
            val starred by app.starredPhrases.starred.collectAsState()
            // This is true only when something is voicing, that voicing has a non-null pl, and
            // that pl is in the starred collection. A null anywhere in the chain yields false.
            val isStarred = nowVoicing?.pl?.let { it in starred } ?: false
            // The same nowVoicing value is passed as both the displayed voicing and the pausable
            // target. The star action toggles the pl that is voicing at tap time and does nothing
            // when nowVoicing or its pl is null.
            NowVoicingPanel(
                app = app,
                voicing = nowVoicing,
                pausable = nowVoicing,
                isStarred = isStarred,
                onToggleStar = { nowVoicing?.pl?.let { app.starredPhrases.toggle(it) } },
                syllableShading = config.syllableShading,
            )
        }

        // Filters panel, followed by the compact preflight status and its actions.
        if (filtersExpanded.value) {
            // The filters are laid out in two equal-weight columns, aligned to the top so the
            // columns may differ in height.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(20.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    InlineRow("Words") { wordsField(mustContain) }
                    InlineRow("Persons") { personsField(persons) }
                    InlineRow("Tense") { TenseChips(tenses) }
                    // The Syllables row is omitted entirely when syllableShadingAvailable is
                    // false. When shown, its toggle reads syllableShading and reports changes
                    // through onSyllableShadingChange.
                    if (syllableShadingAvailable) {
                        InlineRow("Syllables") {
                            SyllableShadingToggle(onSyllableShadingChange, syllableShading)
                        }
                    }
                }
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    InlineRow("Preps") { PrepositionChips(preps) }
                    InlineRow("Adj") { AdjModeTriStateContent(adjMode) }
                    InlineRow("Adv") { AdvModeTriStateContent(advMode) }
                }
            }

            // Reading these .value properties during composition subscribes this block, so it
            // recomposes whenever a new preflight result or busy flag is written.
            val preflightResult = preflight.value
            val isChecking = preflightBusy.value
            val isOnline = app.network.isOnline()
            // Both actions set preflightBusy to true synchronously before launching, so the
            // checking state appears on the next frame rather than waiting for the coroutine.
            // Check launches regenerateAdjectivePreflight, while Search launches
            // regenerateMustContainPreflight and also passes the mustContain text entered in the
            // Words row.
            CompactPreflight(
                preflight = preflightResult,
                isChecking = isChecking,
                isOnline = isOnline,
                onCheck = {
                    preflightBusy.value = true
                    scope.launch { regenerateAdjectivePreflight(app, config, preflight, preflightBusy) }
                },
                onSearch = {
                    preflightBusy.value = true
                    scope.launch { regenerateMustContainPreflight(app, config, mustContain, preflight, preflightBusy) }
                },
            )
        }
    }
}
