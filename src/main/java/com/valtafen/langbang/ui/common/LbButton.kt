/*
 * Wraps Material 3's TextButton and Button with the app's colours so that screens share one look.
 */
package com.valtafen.langbang.ui.common

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.valtafen.langbang.ui.theme.LbColors

/** The app's two buttons: Ghost (text only) and Primary (filled). */
object LbButton {
    @Composable
    fun Ghost(label: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
        // The label's colour is set here, so it switches to the muted tone when the button is
        // disabled.
        TextButton(onClick = onClick, modifier = modifier, enabled = enabled) { Text(label, color = if (enabled) LbColors.primary else LbColors.textMuted) }
    }

    @Composable
    fun Primary(label: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
        // Only the enabled colours are overridden; the disabled ones keep Material's defaults.
        Button(
            onClick = onClick, modifier = modifier, enabled = enabled,
            colors = ButtonDefaults.buttonColors(containerColor = LbColors.primary, contentColor = LbColors.onPrimary),
        ) { Text(label) }
    }
}
