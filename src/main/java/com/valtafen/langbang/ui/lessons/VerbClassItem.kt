/*
 * Draws the heading row for one conjugation class in a lazy list: a small checkbox followed by the
 * class label. The checkbox selects or clears every verb of the class at once by calling
 * onToggleVerbs with the whole lemma list and the new value. The caller owns checkedLemmas and
 * must recompose with the updated set for the box to change.
 */
package com.valtafen.langbang.ui.lessons

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtafen.langbang.data.model.ConjugationClass
import com.valtafen.langbang.data.model.VerbEntry
import com.valtafen.langbang.ui.common.SubtleCheckbox
import com.valtafen.langbang.ui.theme.LbColors

internal class VerbClassItem(
    private val verbs: List<VerbEntry>,
    private val checkedLemmas: Set<String>,
    private val onToggleVerbs: (List<String>, Boolean) -> Unit,
    private val enabled: Boolean,
    private val cls: ConjugationClass,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        val classLemmas = verbs.map { it.lemma }
        // The class shows as checked only when it has at least one verb and every lemma is in
        // checkedLemmas. An empty class shows unchecked, because containsAll on an empty list
        // would return true. For example, lemmas [a, b] with checked {a} give false.
        val classChecked = classLemmas.isNotEmpty() && checkedLemmas.containsAll(classLemmas)
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 3.dp, bottom = 0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            SubtleCheckbox(
                checked = classChecked,
                onCheckedChange = { checked -> onToggleVerbs(classLemmas, checked) },
                modifier = Modifier.size(18.dp),
                enabled = enabled,
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = cls.label,
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold,
                color = LbColors.label,
            )
        }
    }
}
