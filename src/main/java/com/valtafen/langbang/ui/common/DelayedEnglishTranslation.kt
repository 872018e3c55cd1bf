/*
 * Renders one ellipsised line whose visibility comes from rememberDelayedTranslationVisible, keyed
 * by the text.
 */
package com.valtafen.langbang.ui.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/** The English translation, shown only after a delay so the learner can recall it first. */
@Composable
fun DelayedEnglishTranslation(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit,
    color: Color,
    delayMillis: Long = 2000L,
) {
    val visible = rememberDelayedTranslationVisible(key = text, delayMillis = delayMillis)
    // An empty string, rather than no Text at all, keeps the line's height, so the layout does not
    // jump when the translation appears.
    Text(if (visible) text else "", modifier = modifier, fontSize = fontSize, color = color, maxLines = 1, overflow = TextOverflow.Ellipsis)
}
