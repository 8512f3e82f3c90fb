/*
 * Immutable screen state for one swap's details, with derived flags that gate the tester's
 * evidence upload, the owner's approval and the owner's reply to a pending request by checking the
 * swap's status and the viewer's role.
 */
package yd.testswap.app.feature.swaps

import yd.testswap.app.core.model.Swap
import yd.testswap.app.core.model.SwapRole
import yd.testswap.app.core.model.SwapStatus

data class SwapDetailsUiState(
    val swapId: String = "",
    val swap: Swap? = null,
    val unreadNotifications: Int = 0,
    val isLoading: Boolean = true,
    val isActionLoading: Boolean = false,
    val errorMessage: String? = null,
    val message: String? = null,
    val showApproveConfirmation: Boolean = false,
    val showReportSheet: Boolean = false,
    val reportText: String = "",
    val isDemoMode: Boolean = false,
) {
    /**
     * Each flag is false while swap is null, so no action is offered until a swap has loaded.
     */
    val canUploadEvidence: Boolean
        get() = swap != null && swap.status == SwapStatus.IN_PROGRESS && swap.isEvidenceWindowOpen && swap.role == SwapRole.TESTER

    val canApprove: Boolean
        get() = swap != null && swap.status == SwapStatus.AWAITING_REVIEW && swap.role == SwapRole.OWNER

    val canRespondToRequest: Boolean
        get() = swap != null && swap.status == SwapStatus.PENDING && swap.role == SwapRole.OWNER
}
