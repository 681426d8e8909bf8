/*
 * Fetches policy updates through ApiService in viewModelScope and turns them into one display
 * string. It hands that string to a caller-supplied callback instead of exposing observable state.
 */
package com.lanberex.app.ui.screens.policy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanberex.app.data.network.ApiService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class PolicyRadarViewModel @Inject constructor(
    private val api: ApiService
) : ViewModel() {

    fun load(onResult: (String) -> Unit) {
        viewModelScope.launch {
            val text = runCatching {
                val resp = api.getPolicyUpdates()
                val data = resp.data ?: emptyList()
                // A null or empty list and any thrown error (caught by getOrElse) all yield the
                // fixed fallback text. Otherwise each item becomes title, summary and source
                // lines, with a blank line between items.
                if (data.isEmpty()) fallback() else data.joinToString("\n\n") { d ->
                    "${d.title}\n${d.summary}\n${d.sourceUrl}"
                }
            }.getOrElse { fallback() }
            onResult(text)
        }
    }

    private fun fallback(): String =
        """
        面谈豁免 2025-10-01 起大幅收紧，大概率要本人面签。
        社媒按签种分支，B1/B2 不在扩展名单，但仍须填近 5 年账号。
        Visa Integrity Fee $250 已立法、细则待定，以 travel.state.gov 为准。
        """.trimIndent()
}
