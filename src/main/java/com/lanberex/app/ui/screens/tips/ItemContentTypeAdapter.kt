/*
 * Turns a content-type function over tips into one over list indices by reading items[index].
 */
package com.lanberex.app.ui.screens.tips

import com.lanberex.app.data.model.TipItem

internal class ItemContentTypeAdapter(
    private val contentType: (TipItem) -> Void?,
    private val items: List<TipItem>,
) : Function1<Int, Void?> {
    override fun invoke(index: Int): Void? =
        contentType(items[index])
}
