/*
 * Renders the body of a dialog for editing one phrase: a header with a compact position editor,
 * source and target text fields, an optional error line, and Cancel/Save buttons. It keeps no
 * state of its own. Field edits are written straight into the MutableState holders the caller
 * passes in, and the caller works out parsedIndex, the change flags and canSave from them. Save
 * hands back the trimmed texts, the chosen position and both change flags through onSave.
 */
package com.valtafen.langbang.ui.phrases

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtafen.langbang.ui.common.LbButton
import com.valtafen.langbang.ui.theme.LbColors

/**
 * While busy is true, the index editor, both text fields and Cancel are disabled. Save is governed
 * only by canSave.
 */
@Composable
internal fun EditPhraseDialogContent(
    parsedIndex: Int?,
    phraseCount: Int,
    busy: Boolean,
    sourceChanged: Boolean,
    targetChanged: Boolean,
    canSave: Boolean,
    error: String?,
    sourceLabel: String,
    targetLabel: String,
    indexText: MutableState<String>,
    source: MutableState<String>,
    target: MutableState<String>,
    onDismiss: () -> Unit,
    onSave: (String, String, Int, Boolean, Boolean) -> Unit
) {
    Column(
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 22.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Edit phrase", color = LbColors.textPrimary, fontSize = 26.sp, fontWeight = FontWeight.Medium)
            // The max is clamped to at least 1, so a list with zero phrases still gives a range of
            // 1..1. Raw text goes into indexText unparsed, and turning it into parsedIndex is left
            // to the caller.
            CompactIndexEditor(
                text = indexText.value,
                max = phraseCount.coerceAtLeast(1),
                enabled = !busy,
                onTextChange = { indexText.value = it }
            )
        }
        // Only the text fields and the error scroll, so the header and the button row stay in view
        // when long text grows the fields to three lines each.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            OutlinedTextField(
                value = source.value,
                onValueChange = { source.value = it },
                modifier = Modifier.fillMaxWidth(),
                enabled = !busy,
                label = { Text(sourceLabel, letterSpacing = 1.sp, fontWeight = FontWeight.Bold) },
                maxLines = 3,
                minLines = 1
            )
            OutlinedTextField(
                value = target.value,
                onValueChange = { target.value = it },
                modifier = Modifier.fillMaxWidth(),
                enabled = !busy,
                label = { Text(targetLabel, letterSpacing = 1.sp, fontWeight = FontWeight.Bold) },
                maxLines = 3,
                minLines = 1
            )
            // A non-null error shows directly under the target field, inside the scrolling area.
            if (error != null) {
                Text(error, color = LbColors.stop, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End
        ) {
            LbButton.Ghost(label = "Cancel", onClick = onDismiss, enabled = !busy)
            Spacer(Modifier.width(8.dp))
            LbButton.Primary(
                label = if (busy) "Translating..." else "Save",
                onClick = { onSave(source.value.trim(), target.value.trim(), parsedIndex ?: 1, sourceChanged, targetChanged) },
                enabled = canSave
            )
        }
    }
}
