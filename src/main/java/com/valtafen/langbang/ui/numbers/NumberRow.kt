/*
 * Renders one number as a clickable card row; its check, digit, two texts and play button all take
 * their state and callbacks from the caller. The card's selected look follows playing, and every
 * text and the icon switch to the on-primary color then, so they stay readable on it. Clicking the
 * card and clicking the checkbox both report the new check through onCheckedChange.
 */
package com.valtafen.langbang.ui.numbers

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtafen.langbang.ui.common.CompactLessonListCard
import com.valtafen.langbang.ui.common.SubtleCheckbox
import com.valtafen.langbang.ui.theme.LbColors

/**
 * One number: its check, digits, target text over the source text ([pron]) and a sound button.
 * Clicking the row toggles the check; the row turns blue while it plays. [partLabels] names the
 * target language for the sound button.
 */
@Composable
internal fun NumberRow(
    num: Num,
    target: String,
    pron: String,
    checked: Boolean,
    soundEnabled: Boolean,
    playing: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onPlay: () -> Unit,
    partLabels: Map<String, String>,
) {
    val main = if (playing) LbColors.onPrimary else LbColors.textPrimary
    val muted = if (playing) LbColors.onPrimary else LbColors.textMuted
    // The card click passes the negation of checked, so the row flips the caller's value rather
    // than keeping its own.
    CompactLessonListCard(selected = playing, onClick = { onCheckedChange(!checked) }, modifier = Modifier.fillMaxWidth(), zebra = num.alternate) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            SubtleCheckbox(checked = checked, onCheckedChange = onCheckedChange, modifier = Modifier.size(18.dp))
            Text(num.digit, Modifier.width(52.dp).padding(start = 10.dp), color = main, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Column(Modifier.weight(1f)) {
                Text(target, color = main, fontSize = 15.sp)
                Text(pron, color = muted, fontSize = 12.sp)
            }
            // Its click only calls onPlay and never changes the check.
            IconButton(onClick = onPlay, enabled = soundEnabled, modifier = Modifier.size(32.dp)) {
                Icon(
                    Icons.Filled.PlayArrow,
                    contentDescription = "Play ${num.digit} in ${partLabels["target"]}",
                    tint = if (!soundEnabled) LbColors.textMuted else if (playing) LbColors.onPrimary else LbColors.audio,
                )
            }
        }
    }
}
