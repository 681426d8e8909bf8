/*
 * Function object that forwards a no-argument callback to the view model's dismissError.
 */
package com.lanberex.app.ui.screens.tools

internal class DismissErrorAction(
    private val viewModel: ToolsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissError()
    }
}
