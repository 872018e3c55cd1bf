package com.valtafen.langbang.ui

import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** The text every played phrase must contain. */
@Composable
internal fun wordsField(mustContain: MutableState<String>) =
    OutlinedTextField(mustContain.value, { mustContain.value = it }, singleLine = true, label = { Text("Must contain") })
