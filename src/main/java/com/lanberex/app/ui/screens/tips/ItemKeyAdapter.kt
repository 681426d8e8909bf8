/*
 * Maps a list index to the string key of the tip at that position.
 */
package com.lanberex.app.ui.screens.tips

import com.lanberex.app.data.model.TipItem

internal class ItemKeyAdapter(
    private val key: (TipItem) -> String,
    private val items: List<TipItem>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any =
        key(items[index])
}
