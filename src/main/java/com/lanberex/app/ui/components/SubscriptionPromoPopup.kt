/*
 * Loads membership plans when the sheet is shown and lists them in a BottomSheetCard. Choosing a
 * plan or closing only reports back through the callbacks. MembershipService comes from a Hilt
 * entry point on the application, because a composable has no constructor to inject into.
 */
package com.lanberex.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lanberex.app.data.model.MemberPlan
import com.lanberex.app.ui.theme.AppColors
import dagger.hilt.android.EntryPointAccessors

/** The membership promo sheet: the plans of the product config; tapping one hands its id to onPlanSelected. */
@Composable
fun SubscriptionPromoPopup(onPlanSelected: (planId: String) -> Unit, onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Keyed on context, so the lookup runs again only if the composition's context changes.
    val membershipService = remember(context) {
        EntryPointAccessors.fromApplication(context.applicationContext, AlipayEntryPoint::class.java).membershipService()
    }
    // null means the plans are still loading; a list means the fetch has finished.
    var plans by remember { mutableStateOf<List<MemberPlan>?>(null) }
    // Runs once when the popup enters composition. A failed fetch becomes an empty list, so a
    // failure and a server with no plans look the same. Leaving composition cancels the fetch, and
    // showing the popup again fetches again.
    LaunchedEffect(Unit) { plans = membershipService.fetchPlans().getOrDefault(emptyList()) }

    BottomSheetCard(onDismiss) {
        Text("开通会员，备考更安心", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        Text("不限次模拟面签、完整面签报告、全部签证类型题库。", color = AppColors.textSecondary)
        // Copied into a local val so the smart cast to a non-null list works below, which the
        // delegated property does not allow.
        val loaded = plans
        when {
            loaded == null -> CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally))
            loaded.isEmpty() -> Text("会员方案加载失败，请稍后在会员中心查看。", color = AppColors.textDisabled)
            else -> loaded.forEach { plan ->
                OutlinedCard(
                    onClick = { onPlanSelected(plan.id) },
                    modifier = Modifier.fillMaxWidth(),
                    border = BorderStroke(1.dp, AppColors.primary),
                ) {
                    Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                            Text(plan.title, fontWeight = FontWeight.SemiBold)
                            // Shows the per-month hint when there is one, otherwise the
                            // description.
                            Text(plan.perMonthHint ?: plan.description, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
                        }
                        Text(plan.priceHint, color = AppColors.primary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                    }
                }
            }
        }
        // The close button appears in every state, including while loading.
        TextButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) { Text("暂不开通", color = AppColors.textDisabled) }
    }
}
