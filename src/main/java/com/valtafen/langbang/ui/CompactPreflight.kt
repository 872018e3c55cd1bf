/*
 * Shows one status line built from a Preflight, plus two ghost buttons enabled according to the
 * checking flag and connectivity.
 */
package com.valtafen.langbang.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.valtafen.langbang.ui.common.LbButton
import com.valtafen.langbang.ui.theme.LbColors

/** The preflight's status; Check generates the missing adjective sentences and Search the must-contain ones, both online. */
@Composable
internal fun CompactPreflight(preflight: Preflight, isChecking: Boolean, isOnline: Boolean, onCheck: () -> Unit, onSearch: () -> Unit) {
    val missing = preflight.missingAdjectives.size
    Row(verticalAlignment = Alignment.CenterVertically) {
        // With 12 eligible phrases, 2 missing adjectives and no network, this reads "12 phrases ·
        // 2 adjectives without sentences · offline". While checking, only "Checking…" shows.
        Text(if (isChecking) "Checking…" else "${preflight.eligibleCount} phrases" +
            (if (missing > 0) " · $missing adjectives without sentences" else "") + (if (isOnline) "" else " · offline"),
            Modifier.weight(1f), color = LbColors.textSecondary, fontSize = 12.sp)
        // When offline, Check stays enabled only if nothing is missing, since there is nothing to
        // generate.
        LbButton.Ghost("Check", onCheck, enabled = !isChecking && (isOnline || missing == 0))
        LbButton.Ghost("Search", onSearch, enabled = !isChecking && isOnline)
    }
}
