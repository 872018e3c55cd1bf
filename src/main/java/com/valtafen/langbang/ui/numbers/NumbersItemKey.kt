package com.valtafen.langbang.ui.numbers

// Maps a list index to the key of the item at that index.
class NumbersItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Num>,
) : (Int) -> Any {

    /**
     * index must lie within items, and each key must be unique.
     */
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
