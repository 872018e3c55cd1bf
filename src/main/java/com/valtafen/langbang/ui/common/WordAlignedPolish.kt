/*
 * Renders a sentence as a wrapping row of Polish words, each stacked over its gloss. The word and
 * gloss pairs come from the structured token pairs when present, otherwise from whitespace-split
 * text. Glosses appear only once a delayed-visibility flag keyed to the sentence text turns true.
 * A selection state receives each word column's bounds and supplies the row's drag modifier, and
 * taps report the text it returns for the tapped index.
 */
package com.valtafen.langbang.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valtafen.langbang.data.model.SentenceExample
import com.valtafen.langbang.data.model.TokenPair
import com.valtafen.langbang.ui.theme.LbColors

/**
 * Polish sentence with a gloss under each word, one [Column] per Polish word. Uses the TokenPair words
 * when present, otherwise splits the Polish and literal text on whitespace.
 */
@Composable
fun WordAlignedPolish(
    sentence: SentenceExample,
    modifier: Modifier = Modifier,
    plFontSize: TextUnit = 16.sp,
    glossFontSize: TextUnit = 10.sp,
    plColor: Color = LbColors.textPrimary,
    glossColor: Color = LbColors.label,
    plFontWeight: FontWeight = FontWeight.Medium,
    horizontalSpacing: Dp = 8.dp,
    glossDelayMillis: Long = 2000L,
    onPlWordClick: ((String) -> Unit)? = null,
) {
    val plTokens: List<String>
    val glossTokens: List<String>
    val structuredTokens: List<TokenPair?>
    // takeIf turns an empty list into null, so an empty words list falls back to splitting the
    // text.
    val words = sentence.words?.takeIf { it.isNotEmpty() }
    if (words != null) {
        plTokens = words.map { it.pl }
        glossTokens = words.map { it.en }
        structuredTokens = words
    } else {
        // Trimming and filtering drop empty pieces, so "  Ala ma kota " gives ["Ala", "ma",
        // "kota"] and a blank sentence gives no tokens.
        plTokens = sentence.pl.trim().split("\\s+".toRegex()).filter { it.isNotEmpty() }
        // Literal words are paired with Polish words only by position, so the two counts may
        // differ.
        glossTokens = sentence.literal?.trim()?.split("\\s+".toRegex())
            ?.filter { it.isNotEmpty() } ?: emptyList()
        // Nulls keep this list index-aligned with plTokens, and no variable highlighting applies
        // in this branch.
        structuredTokens = List(plTokens.size) { null }
    }

    // The key joins the Polish, English and literal text with newlines, so a change to any of them
    // produces a different key.
    val showGloss = rememberDelayedTranslationVisible(
        key = sentence.pl + "\n" + sentence.en + "\n" + (sentence.literal ?: ""),
        delayMillis = glossDelayMillis,
    )

    // The columns below report their bounds into this state by index, which the drag modifier and
    // selectionOrTokenText rely on.
    val selection = rememberPolishTokenSelectionState()
    val selectedIndexes = selection.selectedIndexes

    FlowRow(
        modifier = modifier.then(selection.dragModifier(plTokens)),
        horizontalArrangement = Arrangement.spacedBy(horizontalSpacing),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        // An index with no gloss token gets an empty gloss, which takes the spacer branch below.
        plTokens.forEachIndexed { index, pl ->
            val gloss = glossTokens.getOrElse(index) { "" }
            val token = structuredTokens.getOrNull(index)
            // A colour exists only for structured tokens, so whitespace-split words always render
            // as plain Text.
            val varColor = token?.let { GrammarVisuals.Variable.color(it) }
            // The row is clickable only when a callback is given.
            val tapModifier = if (onPlWordClick != null) Modifier.clickable {
                onPlWordClick(selection.selectionOrTokenText(index, plTokens))
            } else Modifier
            val isSelected = index in selectedIndexes
            // Clipping before the background gives selected words a rounded tint.
            Column(
                modifier = Modifier
                    .onGloballyPositioned { selection.updateBounds(index, it) }
                    .clip(RoundedCornerShape(6.dp))
                    .background(if (isSelected) LbColors.audio.copy(alpha = 0.14f) else Color.Transparent),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (varColor != null) {
                    // A token without variableStart is drawn with legacySpan set to true.
                    VariablePolishText(
                        text = pl,
                        plainColor = plColor,
                        highlightColor = varColor,
                        fontSize = plFontSize,
                        fontWeight = plFontWeight,
                        modifier = tapModifier,
                        variableStart = token?.variableStart,
                        variableEnd = token?.variableEnd,
                        legacySpan = token?.variableStart == null,
                    )
                } else {
                    Text(
                        text = pl,
                        fontSize = plFontSize,
                        color = plColor,
                        fontWeight = plFontWeight,
                        modifier = tapModifier,
                    )
                }
                // The gloss shows only when it is non-empty and the delay flag is true.
                if (gloss.isNotEmpty() && showGloss) {
                    Text(
                        text = gloss,
                        fontSize = glossFontSize,
                        color = glossColor,
                        fontWeight = FontWeight.Normal,
                    )
                } else {
                    // The spacer reserves roughly the gloss height so the row does not shift when
                    // glosses appear. It reuses the sp number as dp, so 10.sp gives 12.dp.
                    Spacer(Modifier.height(glossFontSize.value.dp + 2.dp))
                }
            }
        }
    }
}
