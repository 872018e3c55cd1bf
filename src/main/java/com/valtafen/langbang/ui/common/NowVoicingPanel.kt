/*
 * Renders the panel for the phrase being voiced, driven by a nullable NowVoicing. The body ends
 * early in stages with return@Column. With no voicing it shows only the header. With hidden Polish
 * it stops after the English. With shading off it stops after the word-aligned Polish. Tapping a
 * Polish word launches playback in the panel's own scope with the target voice. polishSyllables
 * splits the same Polish text into syllable ranges, which drive both the shaded line and the
 * dotted pronunciation guide.
 */
package com.valtafen.langbang.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtafen.langbang.LangbangApplication
import com.valtafen.langbang.data.model.SentenceExample
import com.valtafen.langbang.domain.NowVoicing
import com.valtafen.langbang.domain.PlaybackController
import com.valtafen.langbang.domain.playAudioAndAwait
import com.valtafen.langbang.domain.targetAudioVoice
import com.valtafen.langbang.ui.theme.LbColors
import kotlinx.coroutines.launch

/**
 * The phrase being voiced: position and phase, the star, Stop while [pausable] playback runs, the
 * English, and once revealed the Polish word by word (a tapped word is spoken), its syllables shaded when on.
 */
@Composable
fun NowVoicingPanel(
    app: LangbangApplication,
    voicing: NowVoicing?,
    pausable: NowVoicing?,
    isStarred: Boolean,
    onToggleStar: () -> Unit,
    syllableShading: Boolean,
) {
    // This scope is cancelled when the panel leaves composition, so playback of a tapped word
    // started here is cancelled along with it.
    val scope = rememberCoroutineScope()
    Column(Modifier.background(LbColors.zebra).padding(10.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(voicing?.run { "$position · $lang" }.orEmpty(), Modifier.weight(1f), color = LbColors.textMuted, fontSize = 11.sp)
            LbChip("Star", isStarred, onToggleStar, enabled = voicing != null)
            // Stop depends only on pausable, not on voicing, so it can show above an empty header.
            if (pausable != null) LbButton.Ghost("Stop", { PlaybackController.stop() })
        }
        if (voicing == null) return@Column
        Text(voicing.en, color = LbColors.textSecondary)
        if (voicing.plHidden) return@Column
        val voice = targetAudioVoice(app)
        WordAlignedPolish(SentenceExample(voicing.pl, voicing.en, voicing.literal, voicing.words)) {
            scope.launch { playAudioAndAwait(app, it, voice.locale, voice.voice) }
        }
        if (!syllableShading) return@Column
        val syllables = polishSyllables(voicing.pl)
        Text(buildAnnotatedString {
            append(voicing.pl)
            syllables.forEach {
                // The shade index alternates 0 and 1 across a word's syllables, so neighbouring
                // syllables contrast. The stressed syllable is also drawn bold.
                val shade = if (it.shadeIndex == 0) LbColors.surfaceTint.copy(alpha = 0.35f) else LbColors.audio.copy(alpha = 0.25f)
                addStyle(SpanStyle(background = shade, fontWeight = if (it.accented) FontWeight.Bold else null), it.start, it.end)
            }
        })
        // A dot joins syllables whose ranges touch, a space separates words, and the stressed
        // syllable is uppercased. For example, "dobry dom" gives "DOB·ry dom".
        Text(syllables.withIndex().joinToString("") { (i, s) ->
            (if (i == 0) "" else if (syllables[i - 1].end == s.start) "·" else " ") + if (s.accented) s.guide.uppercase() else s.guide
        }, color = LbColors.textMuted, fontSize = 11.sp)
    }
}

/**
 * Polish syllables: one per vowel (an i before a vowel only softens), the next syllable taking the
 * last consonant (or digraph) between two vowels; a word's next-to-last syllable is stressed.
 */
private fun polishSyllables(text: String): List<ShadeRange> = Regex("\\p{L}+").findAll(text).flatMap { word ->
    val w = word.value.lowercase()
    // These are lowercase vowels, so matching relies on the word being lowercased.
    val vowels = "aąeęioóuy"
    // An i followed directly by another vowel is not a nucleus. The lookahead defaults to a space,
    // so a final i still counts. For example, "babcia" has nuclei at 1 and 5 only.
    val nuclei = w.indices.filter { w[it] in vowels && !(w[it] == 'i' && w.getOrElse(it + 1) { ' ' } in vowels) }
    // Each boundary starts at the later nucleus b and moves left without reaching the earlier
    // nucleus a. It first steps past a softening i, then past one consonant, then past one more
    // letter if the two letters form a digraph. For example, "proszę" (nuclei 2 and 5) moves 5 → 4
    // → 3, which splits it as "pro" and "szę". A word with no vowel gets bounds [0, length], so it
    // forms one syllable.
    val bounds = listOf(0) + nuclei.zipWithNext { a, b ->
        var s = b
        // For "babcia" the boundary moves 5 → 4 past the i, then to 3, which gives "bab" and
        // "cia".
        if (s - 1 > a && w[s - 1] == 'i') s--
        if (s - 1 > a) s--
        if (s - 1 > a && w.substring(s - 1, s + 1) in setOf("ch", "cz", "dz", "dź", "dż", "rz", "sz")) s--
        s
    } + w.length
    // Offsets are shifted by the word's start so that each range indexes the whole text, as
    // addStyle needs. k % 2 becomes the shade index. Only the penultimate syllable is accented,
    // and only in words with two or more nuclei; "dom" has none accented.
    bounds.zipWithNext().mapIndexed { k, (st, en) ->
        ShadeRange(word.range.first + st, word.range.first + en, k % 2, w.substring(st, en), nuclei.size > 1 && k == nuclei.size - 2)
    }.asSequence()
}.toList()
