package yd.testswap.app.feature.swaps

import yd.testswap.app.core.model.Swap
import yd.testswap.app.core.model.SwapFilter

data class MySwapsUiState(
    val filter: SwapFilter = SwapFilter.ACTIVE,
    val swaps: List<Swap> = emptyList(),
    val activeCount: Int = 0,
    val completedCount: Int = 0,
    val unreadNotifications: Int = 0,
    val isLoading: Boolean = true,
    val error: String? = null,
    val isDemo: Boolean = false,
)
