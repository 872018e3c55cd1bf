package com.valtafen.langbang.ui.numbers

// Maps a list index to the content type of the item at that index.
class NumbersItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Num>,
) : (Int) -> Any? {

    /**
     * index must lie within items. contentType receives the Num, not the index.
     */
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
