/*
 * Picks the label from busy alone; the caller owns the flag and any disabling of the button.
 */
package com.valtafen.langbang.ui.phrases

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** The AI section's send button label: "Generating..." while a request runs. */
@Composable
internal fun AddPhraseAiSendLabel(busy: Boolean) {
    Text(if (busy) "Generating..." else "Generate")
}
