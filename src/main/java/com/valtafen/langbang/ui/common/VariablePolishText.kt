/*
 * Builds one AnnotatedString from three slices of the word (plain, bold highlight, plain) and
 * passes it to a single Text.
 */
package com.valtafen.langbang.ui.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit

/**
 * A Polish word with its changing part [variableStart, variableEnd) in [highlightColor]; with
 * legacySpan (no range in the data) the whole word is highlighted.
 */
@Composable
fun VariablePolishText(
    text: String,
    plainColor: Color,
    highlightColor: Color,
    fontSize: TextUnit,
    fontWeight: FontWeight,
    modifier: Modifier = Modifier,
    variableStart: Int?,
    variableEnd: Int?,
    legacySpan: Boolean,
) {
    // The bounds are clamped so that substring cannot throw. A missing start means 0, and a
    // missing end means the word's end. For example, "dobrego" with start 4 and no end highlights
    // "ego". If start exceeds end, end is raised to start and nothing is highlighted.
    val start = if (legacySpan) 0 else (variableStart ?: 0).coerceIn(0, text.length)
    val end = if (legacySpan) text.length else (variableEnd ?: text.length).coerceIn(start, text.length)
    val styled = buildAnnotatedString {
        append(text.substring(0, start))
        withStyle(SpanStyle(color = highlightColor, fontWeight = FontWeight.Bold)) { append(text.substring(start, end)) }
        append(text.substring(end))
    }
    Text(styled, modifier = modifier, color = plainColor, fontSize = fontSize, fontWeight = fontWeight)
}
