/*
 * Content-type function that gives every tip the same null type.
 */
package com.lanberex.app.ui.screens.tips

import com.lanberex.app.data.model.TipItem

internal object NoContentType : Function1<TipItem, Void?> {
    override fun invoke(tipItem: TipItem): Void? = null
}
