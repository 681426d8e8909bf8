/*
 * Confirm button for a redemption dialog that writes to state owned by its caller.
 */
package com.lanberex.app.ui.screens.settings

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class SettingsRedeemButton(
    private val viewModel: SettingsViewModel,
    private val redeemCode: MutableState<String>,
    private val showRedeemDialog: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The entered code is read and submitted before the field is reset to empty, so the view
        // model gets the typed text rather than the cleared value.
        TextButton(onClick = {
            viewModel.submitRedemptionCode(redeemCode.value)
            showRedeemDialog.value = false
            redeemCode.value = ""
        }) { Text("兑换") }
    }
}
