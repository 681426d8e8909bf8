/*
 * Binds one tip to onTipClick, giving a no-argument click handler.
 */
package com.lanberex.app.ui.screens.tips

import com.lanberex.app.data.model.TipItem

internal class TipClickAction(
    private val onTipClick: (TipItem) -> Unit,
    private val tip: TipItem,
) : () -> Unit {
    override fun invoke() {
        onTipClick(tip)
    }
}
