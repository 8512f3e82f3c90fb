package yd.testswap.app.feature.home

import yd.testswap.app.core.model.DashboardStats
import yd.testswap.app.core.model.TestSwapUser

/** UI state for the home screen. */
data class HomeUiState(
    val user: TestSwapUser? = null,
    val stats: DashboardStats = DashboardStats(),
    val unreadNotifications: Int = 0,
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val error: String? = null,
    val isDemo: Boolean = false,
)
