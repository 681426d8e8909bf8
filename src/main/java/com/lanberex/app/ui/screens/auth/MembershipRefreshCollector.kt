/*
 * Flow collector that refreshes membership status and then navigates back for each emitted signal.
 */
package com.lanberex.app.ui.screens.auth

import com.lanberex.app.ui.viewmodel.AppStateViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class MembershipRefreshCollector(
    private val appStateViewModel: AppStateViewModel,
    private val onBack: () -> Unit
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // This runs before onBack, so the refresh starts before the screen is left.
        appStateViewModel.refreshMembershipStatus()
        onBack()
    }
}
