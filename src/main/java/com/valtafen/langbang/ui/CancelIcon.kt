package com.valtafen.langbang.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.valtafen.langbang.ui.theme.LbColors

/** The sheet's cancel (stop) icon. */
@Composable
internal fun cancelIcon() = Icon(Icons.Filled.Close, contentDescription = "Cancel", tint = LbColors.stop)
