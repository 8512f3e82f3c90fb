/*
 * Swap states, each with a display label; Swap.isOverdue returns true only while the status is
 * active.
 */
package yd.testswap.app.core.model

enum class SwapStatus {
    PENDING,
    IN_PROGRESS,
    AWAITING_REVIEW,
    COMPLETED,
    CANCELED;

    /**
     * Only COMPLETED and CANCELED count as inactive.
     */
    val isActive: Boolean get() = this == PENDING || this == IN_PROGRESS || this == AWAITING_REVIEW

    val label: String
        get() = when (this) {
            PENDING -> "Pending"
            IN_PROGRESS -> "In Progress"
            AWAITING_REVIEW -> "Awaiting Review"
            COMPLETED -> "Completed"
            CANCELED -> "Canceled"
        }
}
