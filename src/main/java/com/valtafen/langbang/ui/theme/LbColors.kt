/*
 * Holds one palette that composables read directly. It has blues for actions and selection, graded
 * greys for text, labels and borders, a zebra shade, orange for audio cues such as the voice
 * badge, and red and green for stop and success.
 */
package com.valtafen.langbang.ui.theme

import androidx.compose.ui.graphics.Color

/** The app's colours: blue for selection and actions, orange for audio, red for stop and errors. */
object LbColors {
    val primary = Color(0xFF1E5AA8)
    val primaryDeep = Color(0xFF123E7A)
    val onPrimary = Color.White
    val textPrimary = Color(0xFF1B1F24)
    val textSecondary = Color(0xFF4A5360)
    val textMuted = Color(0xFF7A8391)
    val label = Color(0xFF3D4654)
    val surface = Color.White
    val zebra = Color(0xFFF1F4F8)
    val surfaceTint = Color(0xFF7FB2EE)
    val chipBorder = Color(0xFFB8C0CC)
    val audio = Color(0xFFE07A1F)
    val stop = Color(0xFFC62828)
    val success = Color(0xFF2E7D32)
}
