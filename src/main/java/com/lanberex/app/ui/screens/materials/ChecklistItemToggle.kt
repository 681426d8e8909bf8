/*
 * Wraps a view model and one checklist item as a no-argument function that toggles that item by
 * its id.
 */
package com.lanberex.app.ui.screens.materials

import com.lanberex.app.data.model.MaterialChecklistItem

internal class ChecklistItemToggle(
    private val viewModel: MaterialsViewModel,
    private val item: MaterialChecklistItem,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleItem(item.id)
    }
}
