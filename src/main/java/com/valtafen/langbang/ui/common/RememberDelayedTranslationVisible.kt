/*
 * Returns a flag that turns true after a delay, and restarts hidden for each new key.
 */
package com.valtafen.langbang.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay

/** False until [delayMillis] after the first composition with this [key]; a new key hides it again. */
@Composable
fun rememberDelayedTranslationVisible(key: Any, delayMillis: Long): Boolean {
    // A zero or negative delay starts visible, which avoids a hidden first frame.
    var visible by remember(key) { mutableStateOf(delayMillis <= 0) }
    // delay returns at once for non-positive values.
    LaunchedEffect(key, delayMillis) {
        delay(delayMillis)
        visible = true
    }
    return visible
}
