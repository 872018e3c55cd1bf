/*
 * Shows an index field with a " / max" suffix. It only filters input and flags range errors, and
 * leaves parsing to the caller.
 */
package com.valtafen.langbang.ui.phrases

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtafen.langbang.ui.theme.LbColors

/** A narrow digits-only field for a phrase's position, shown as an error outside 1..[max]. */
@Composable
internal fun CompactIndexEditor(text: String, max: Int, enabled: Boolean, onTextChange: (String) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(
            value = text,
            onValueChange = { onTextChange(it.filter(Char::isDigit).take(max.toString().length)) },
            modifier = Modifier.width(84.dp),
            enabled = enabled,
            singleLine = true,
            isError = text.toIntOrNull() !in 1..max,
            label = { Text("Index") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        )
        Text(" / $max", color = LbColors.textMuted, fontSize = 13.sp)
    }
}
