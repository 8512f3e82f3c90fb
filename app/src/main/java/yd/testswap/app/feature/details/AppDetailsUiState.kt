/*
 * One snapshot of the details screen, where requestedSwapId and message are one-shot values
 * cleared after use.
 */
package yd.testswap.app.feature.details

import yd.testswap.app.core.model.AppListing

data class AppDetailsUiState(
    val listing: AppListing? = null,
    val unreadNotifications: Int = 0,
    val isLoading: Boolean = true,
    val error: String? = null,
    val isOwner: Boolean = false,
    val requestMessage: String = "",
    val isRequesting: Boolean = false,
    val requestedSwapId: String? = null,
    val message: String? = null,
)
