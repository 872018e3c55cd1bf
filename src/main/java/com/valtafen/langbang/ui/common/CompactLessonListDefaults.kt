/*
 * Shared paddings for list cards; multi-line rows get 3 dp more vertical padding.
 */
package com.valtafen.langbang.ui.common

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

object CompactLessonListDefaults {
    val itemPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp)
    val multiLineItemPadding = PaddingValues(horizontal = 10.dp, vertical = 9.dp)
}
