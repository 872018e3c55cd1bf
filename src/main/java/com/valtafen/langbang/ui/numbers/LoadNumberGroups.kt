/*
 * Parses the bundled numbers JSON into NumberGroups in file order, marking each odd index within a
 * group as alternate for striping.
 */
package com.valtafen.langbang.ui.numbers

import android.content.Context
import com.valtafen.langbang.R
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** The shipped number groups (res/raw/numbers.json: each number as [digits, pl, en]); every other row of a group is striped. */
internal fun loadNumberGroups(context: Context): List<NumberGroup> {
    val text = context.resources.openRawResource(R.raw.numbers).bufferedReader().use { it.readText() }
    return Json.parseToJsonElement(text).jsonArray.map { group ->
        val g = group.jsonObject
        NumberGroup(
            g.getValue("label").jsonPrimitive.content,
            g.getValue("numbers").jsonArray.mapIndexed { i, n ->
                val (digit, pl, en) = n.jsonArray.map { it.jsonPrimitive.content }
                Num(digit, pl, en, alternate = i % 2 == 1)
            },
        )
    }
}
