/*
 * Serializable dashboard payload; missing JSON keys fall back to zero counts or empty lists.
 */
package yd.testswap.app.core.data.network

import kotlinx.serialization.Serializable

@Serializable
data class DashboardDto(
    val activeSwaps: Int = 0,
    val completedSwaps: Int = 0,
    val recommended: List<AppDto> = emptyList(),
    val pendingDeadlines: List<SwapDto> = emptyList(),
)
