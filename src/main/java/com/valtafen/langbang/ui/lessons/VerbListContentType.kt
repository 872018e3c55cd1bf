/*
 * Gives each verb-list row a content type; every in-range index yields null.
 */
package com.valtafen.langbang.ui.lessons

import com.valtafen.langbang.data.model.VerbEntry

internal class VerbListContentType(private val items: List<VerbEntry>) : (Int) -> Any? {
    @Suppress("UNUSED_EXPRESSION")
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
