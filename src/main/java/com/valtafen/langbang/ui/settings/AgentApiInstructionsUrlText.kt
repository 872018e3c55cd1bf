/*
 * Shows the agent API instructions URL as full-width, 11sp monospace text in the theme's onSurface
 * color at 85% opacity.
 */
package com.valtafen.langbang.ui.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

@Composable
internal fun AgentApiInstructionsUrlText(instructionsUrl: String) {
    // Plain text, not a clickable link; a long URL wraps under Text's default soft wrapping.
    Text(
        text = instructionsUrl,
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.85f),
        fontSize = 11.sp,
        fontFamily = FontFamily.Monospace,
    )
}
