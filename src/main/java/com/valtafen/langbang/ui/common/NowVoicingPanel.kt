package com.valtafen.langbang.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
 * The phrase being voiced: position and phase, the English, the Polish word by word (a tapped word
 * is spoken) once revealed, its syllables shaded when [syllableShading] is on, the star, and Stop
 * while [pausable] playback runs.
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
    val scope = rememberCoroutineScope()
    Column(
        Modifier.fillMaxWidth().background(LbColors.zebra, RoundedCornerShape(10.dp)).padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(voicing?.run { "$position · $lang" }.orEmpty(), Modifier.weight(1f), color = LbColors.textMuted, fontSize = 11.sp)
            LbChip("Star", isStarred, onToggleStar, enabled = voicing != null)
            if (pausable != null) LbButton.Ghost("Stop", { PlaybackController.stop() })
        }
        if (voicing == null) return@Column
        Text(voicing.en, color = LbColors.textSecondary, fontSize = 14.sp)
        if (voicing.plHidden) return@Column
        val voice = targetAudioVoice(app)
        WordAlignedPolish(SentenceExample(voicing.pl, voicing.en, voicing.literal, voicing.words), onPlWordClick = { word ->
            scope.launch { playAudioAndAwait(app, word, voice.locale, voice.voice) }
        })
        if (!syllableShading) return@Column
        val syllables = polishSyllables(voicing.pl)
        Text(buildAnnotatedString {
            append(voicing.pl)
            syllables.forEach {
                val shade = if (it.shadeIndex == 0) LbColors.surfaceTint.copy(alpha = 0.35f) else LbColors.audio.copy(alpha = 0.25f)
                addStyle(SpanStyle(background = shade, fontWeight = if (it.accented) FontWeight.Bold else null), it.start, it.end)
            }
        }, fontSize = 16.sp)
        Text(syllables.withIndex().joinToString("") { (i, s) ->
            (if (i == 0) "" else if (syllables[i - 1].end == s.start) "·" else " ") + if (s.accented) s.guide.uppercase() else s.guide
        }, color = LbColors.textMuted, fontSize = 11.sp)
    }
}

private const val VOWELS = "aąeęioóuy"
private val DIGRAPHS = setOf("ch", "cz", "dz", "dź", "dż", "rz", "sz")

/**
 * Polish syllables: one per vowel (an i before a vowel only softens), the next syllable taking the
 * last consonant (or digraph) between two vowels; a word's next-to-last syllable is stressed.
 */
private fun polishSyllables(text: String): List<ShadeRange> = Regex("\\p{L}+").findAll(text).flatMap { word ->
    val w = word.value.lowercase()
    val nuclei = w.indices.filter { w[it] in VOWELS && !(w[it] == 'i' && w.getOrNull(it + 1)?.let { c -> c in VOWELS } == true) }
    val bounds = listOf(0) + nuclei.zipWithNext { a, b ->
        var s = b
        if (s - 1 > a && w[s - 1] == 'i') s--
        if (s - 1 > a) s--
        if (s - 1 > a && w.substring(s - 1, s + 1) in DIGRAPHS) s--
        s
    } + w.length
    bounds.zipWithNext().mapIndexed { k, (st, en) ->
        ShadeRange(word.range.first + st, word.range.first + en, k % 2, w.substring(st, en), nuclei.size > 1 && k == nuclei.size - 2)
    }.asSequence()
}.toList()
