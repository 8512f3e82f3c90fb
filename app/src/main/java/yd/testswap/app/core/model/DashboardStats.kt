package yd.testswap.app.core.model

/** Aggregated dashboard counters surfaced on the home screen. */
data class DashboardStats(
    val activeSwaps: Int = 0,
    val completedSwaps: Int = 0,
    val recommended: List<AppListing> = emptyList(),
    val pendingDeadlines: List<Swap> = emptyList(),
)
