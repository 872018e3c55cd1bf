/*
 * Shows one phoneme large, with its sound, its examples and a Play/Pause button, and voices the
 * examples while playing is true. A keyed effect stops other playback and registers a cancel hook
 * with PlaybackController. It then publishes a now-voicing entry for each example and awaits that
 * example's Polish audio. It always clears the bus and unregisters when it ends.
 */
package com.valtafen.langbang.ui.pronunciation

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.data.model.PhonemeEntry
import com.valtafen.langbang.domain.NowVoicing
import com.valtafen.langbang.domain.NowVoicingBus
import com.valtafen.langbang.domain.PlaybackController
import com.valtafen.langbang.domain.playAudioAndAwait
import com.valtafen.langbang.domain.targetAudioVoice
import com.valtafen.langbang.ui.common.LbButton
import com.valtafen.langbang.ui.theme.LbColors
import kotlinx.coroutines.job

/** One phoneme shown large with its sound and examples; while playing is on, its examples are voiced in turn. */
@Composable
fun PhonemePane(app: LangbangApplication, entry: PhonemeEntry, playing: Boolean, modifier: Modifier = Modifier, onTogglePlay: () -> Unit) {
    // Keyed on entry and playing, so changing the phoneme or toggling pause cancels the running
    // loop and starts again from the first example.
    LaunchedEffect(entry, playing) {
        if (!playing) return@LaunchedEffect
        val job = coroutineContext.job
        PlaybackController.stop()
        // The hook cancels this effect's own job, so the controller can end the loop from outside
        // the pane.
        PlaybackController.register { job.cancel() }
        val voice = targetAudioVoice(app)
        try {
            entry.examples.forEachIndexed { i, ex ->
                NowVoicingBus.publish(NowVoicing(ex.en, ex.pl, null, "pl", "${i + 1}/${entry.examples.size}", null, false, true))
                playAudioAndAwait(app, ex.pl, voice.locale, voice.voice)
            }
        } finally {
            // Runs on normal completion and on cancellation alike, so a finished or abandoned pane
            // never leaves a stale entry on the bus or a hook in the controller.
            NowVoicingBus.clear()
            PlaybackController.unregister()
        }
    }
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(entry.letter, fontSize = 48.sp, fontWeight = FontWeight.Bold, color = LbColors.primaryDeep)
        Text(entry.sound, color = LbColors.textSecondary)
        entry.examples.forEach { Text("${it.pl} — ${it.en}", color = LbColors.textPrimary) }
        LbButton.Ghost(if (playing) "Pause" else "Play", onTogglePlay)
    }
}
