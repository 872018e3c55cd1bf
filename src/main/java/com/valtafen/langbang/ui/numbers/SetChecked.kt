/*
 * Updates the state first, so the UI shows the change, then saves the same set for NumbersScreen
 * to read when it next starts.
 */
package com.valtafen.langbang.ui.numbers

import androidx.compose.runtime.MutableState
import com.valtafen.langbang.LangbangApplication

/** Shows [keys] as the checked numbers and keeps them in practicePrefs under "numbers". */
internal fun setChecked(app: LangbangApplication, state: MutableState<Set<String>>, keys: Set<String>) {
    state.value = keys
    app.practicePrefs.setCheckedWordLemmas("numbers", keys)
}
