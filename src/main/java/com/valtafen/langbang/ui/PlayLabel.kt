package com.valtafen.langbang.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** The Play button's label with the number of eligible phrases. */
@Composable
internal fun playLabel(preflight: MutableState<Preflight>) = Text("Play (${preflight.value.eligibleCount})")
