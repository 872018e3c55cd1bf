package com.valtafen.langbang.ui.numbers

// Default content type for list items: none.
object NumbersDefaultContentType : (Any?) -> Any? {

    /**
     * Returning null gives every item the same content type.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
