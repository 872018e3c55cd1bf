package com.valtafen.langbang.ui.common

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtafen.langbang.ui.theme.LbColors

/**
 * Reading expanded.value here makes this row recompose whenever the shared flag changes elsewhere.
 */
@Composable
fun FilterToggleRow(expanded: MutableState<Boolean>) {
    Row(modifier = Modifier.padding(horizontal = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        // Label and colour follow the same flag, so the open state shows "Hide filters" in the
        // on-primary colour, readable on the filled button.
        Text(if (expanded.value) "Hide filters" else "Filters",
            color = if (expanded.value) LbColors.onPrimary else LbColors.textPrimary,
            fontSize = 11.sp, fontWeight = FontWeight.ExtraBold)
    }
}
