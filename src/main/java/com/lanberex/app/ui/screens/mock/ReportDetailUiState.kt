/*
 * Report screen state; isLoading starts true, so the first frame shows loading before any fetch.
 */
package com.lanberex.app.ui.screens.mock

import com.lanberex.app.data.model.InterviewReportData

data class ReportDetailUiState(
    val report: InterviewReportData? = null,
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
)
