/*
 * Check-box callback: a true flag adds this number's digit key to the checked set, false removes
 * it, and the new set goes to setChecked.
 */
package com.valtafen.langbang.ui.numbers

import androidx.compose.runtime.MutableState
import com.valtafen.langbang.LangbangApplication

internal class NumberCheckedChange(
    private val num: Num,
    private val checkedKeys: MutableState<Set<String>>,
    private val app: LangbangApplication,
) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        setChecked(app, checkedKeys, if (checked) checkedKeys.value + num.digit else checkedKeys.value - num.digit)
    }
}
