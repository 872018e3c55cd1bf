/*
 * Maps a token's grammar fields to a highlight colour, or to none.
 */
package com.valtafen.langbang.ui.common

import androidx.compose.ui.graphics.Color
import com.valtafen.langbang.data.model.TokenPair
import com.valtafen.langbang.ui.theme.LbColors

/** Colours that mark grammar in the Polish text. */
object GrammarVisuals {
    /** The changing part of a word: blue when it follows the person, orange when it follows the case. */
    object Variable {
        fun color(token: TokenPair): Color? = when {
            // Case takes precedence: a token with no variable but a case is orange even if it also
            // has a person.
            token.variable == "case" || (token.variable == null && token.case != null) -> LbColors.audio
            // Any other variable, or a person alone, gives primary; plain tokens get null.
            token.variable != null || token.person != null -> LbColors.primary
            else -> null
        }
    }
}
