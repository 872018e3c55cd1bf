/*
 * Loads the saved RandomConfig once, keeps one MutableState per filter, and rebuilds a config from
 * those states on every recomposition. That config keys an effect that recomputes the preflight.
 * The sheet receives the states to edit, along with callbacks that save and start the random
 * player or stop it. Only Play and a syllable-shading change write the config back.
 */
package com.valtafen.langbang.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.valtafen.langbang.LangbangApplication

/** The Play tab: the Play Phrases sheet over filters seeded from the saved config; a played config is saved. */
@Composable
internal fun PlayPhrasesScreen(app: LangbangApplication) {
    // remember loads the config once per composition, so later saves do not reload it.
    val saved = remember { app.randomConfig.load() }
    val scope = rememberCoroutineScope()
    val randomPlayer = remember { RandomPlayerState(app, scope) }
    val filtersExpanded = remember { mutableStateOf(true) }
    val preflight = remember { mutableStateOf(Preflight()) }
    val mustContain = remember { mutableStateOf(saved.mustContain) }
    val persons = remember { mutableStateOf(saved.persons) }
    val tenses = remember { mutableStateOf(saved.tenses) }
    val syllableShading = remember { mutableStateOf(saved.syllableShading) }
    val preps = remember { mutableStateOf(saved.prepositions) }
    val adjMode = remember { mutableStateOf(saved.adjMode) }
    val advMode = remember { mutableStateOf(saved.advMode) }
    val preflightBusy = remember { mutableStateOf(false) }
    // copy keeps the saved fields that no filter edits, such as the quiz delay the player reads.
    val config = saved.copy(
        mustContain = mustContain.value, persons = persons.value, tenses = tenses.value, prepositions = preps.value,
        adjMode = adjMode.value, advMode = advMode.value, syllableShading = syllableShading.value,
    )
    // The config is the effect's key, so a changed config relaunches the preflight computation.
    LaunchedEffect(config) { preflight.value = computePreflight(app, config) }
    Column(Modifier.verticalScroll(rememberScrollState())) { RandomConfigSheetContent(
        randomPlayer, app, config, scope,
        onCancel = randomPlayer::stop,
        onPlay = { app.randomConfig.save(it); randomPlayer.start(it) },
        filtersExpanded, preflight, mustContain, persons, tenses,
        onSyllableShadingChange = { app.randomConfig.save(config.copy(syllableShading = it)) },
        syllableShading, preps, adjMode, advMode, preflightBusy,
    ) }
}
