/*
 * Renders the pronunciation quiz body from caller-owned state: an index into the deck, a play
 * token and a playing flag, with the entry to show passed separately as current. The header
 * reports progress and offers close and restart, and below it the current phoneme's pane sits
 * between previous and next arrows. Restart and both arrows first stop the audio player, clear
 * NowVoicingBus and unregister PlaybackController, and only then change the index. The pane's play
 * toggle flips the playing flag and bumps the token on each resume.
 */
package com.valtafen.langbang.ui.pronunciation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.data.model.PhonemeEntry
import com.valtafen.langbang.domain.NowVoicingBus
import com.valtafen.langbang.domain.PlaybackController
import com.valtafen.langbang.ui.theme.LbColors

/** The quiz card body: progress header, then the current phoneme between the previous and next arrows. */
@Composable
internal fun PhonemeQuizContent(
    deck: List<PhonemeEntry>,
    current: PhonemeEntry?,
    indexState: MutableState<Int>,
    playTokenState: MutableState<Int>,
    playingState: MutableState<Boolean>,
    app: LangbangApplication,
    onDismiss: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Progress counts from one, so index 2 in a five-entry deck shows 3 of 5, while an empty
        // deck shows 0 rather than 1. Restart returns the index and token to zero and sets playing
        // to true.
        QuizHeader(
            done = if (deck.isEmpty()) 0 else indexState.value + 1,
            total = deck.size,
            onClose = onDismiss,
            onRestart = {
                app.audioPlayer.stop()
                NowVoicingBus.clear()
                PlaybackController.unregister()
                indexState.value = 0
                playTokenState.value = 0
                playingState.value = true
            },
        )
        Spacer(Modifier.height(12.dp))

        // With no current entry, only the message is shown and neither arrow is drawn.
        if (current == null) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No phonemes loaded.", color = LbColors.textMuted)
            }
        } else {
            Row(
                Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Disabled at index 0; coerceAtLeast keeps the index from going below zero.
                NavArrow(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    "Previous",
                    enabled = indexState.value > 0,
                    onClick = {
                        // Stop whatever is voicing before moving to another phoneme.
                        app.audioPlayer.stop()
                        NowVoicingBus.clear()
                        PlaybackController.unregister()
                        indexState.value = (indexState.value - 1).coerceAtLeast(0)
                    },
                )
                // Weight 1f gives the pane all the width the two arrows leave in the row.
                PhonemePane(
                    app = app,
                    entry = current,
                    playing = playingState.value,
                    modifier = Modifier.weight(1f).fillMaxHeight(),
                    onTogglePlay = {
                        if (playingState.value) {
                            // Pausing changes only the flag and leaves the token as it is.
                            playingState.value = false
                        } else {
                            playingState.value = true
                            // Each resume yields a new token value, for example 3 becomes 4, even
                            // when resuming the same entry.
                            playTokenState.value = playTokenState.value + 1
                        }
                    },
                )
                // With five entries this is enabled up to index 3, and coerceAtMost caps the index
                // at 4, the last entry.
                NavArrow(
                    Icons.AutoMirrored.Filled.ArrowForward,
                    "Next",
                    enabled = indexState.value < deck.size - 1,
                    onClick = {
                        app.audioPlayer.stop()
                        NowVoicingBus.clear()
                        PlaybackController.unregister()
                        indexState.value = (indexState.value + 1).coerceAtMost(deck.size - 1)
                    },
                )
            }
        }
    }
}
