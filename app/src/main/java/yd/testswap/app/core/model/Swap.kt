package yd.testswap.app.core.model

import java.time.Duration
import java.time.Instant

/** A swap agreement between this user and a partner. */
data class Swap(
    val id: String,
    val listingId: String,
    val appName: String,
    val appCategory: String,
    val appIconUrl: String? = null,
    val appIconSeed: Int = 0,
    val appDescription: String = "",
    val role: SwapRole = SwapRole.TESTER,
    val status: SwapStatus = SwapStatus.IN_PROGRESS,
    val partnerId: String = "",
    val partnerName: String = "",
    val partnerRating: Double = 5.0,
    val partnerSwaps: Int = 0,
    val createdAt: Instant = Instant.now(),
    val acceptedAt: Instant? = null,
    val deadline: Instant? = null,
    val completedAt: Instant? = null,
    /** Checklist tasks assigned to me. */
    val myTasks: List<TestTask> = emptyList(),
    /** Checklist tasks assigned to the partner. */
    val partnerTasks: List<TestTask> = emptyList(),
    val evidence: List<Evidence> = emptyList(),
    val swapType: String = "Mutual Testing",
    val testerCount: Int = 0,
) {
    /**
     * Progress counts only my own checklist; partner tasks never affect these numbers.
     */
    val totalTasks: Int get() = myTasks.size
    val doneTasks: Int get() = myTasks.count { it.isDone }
    /**
     * An empty checklist reads as 0 rather than dividing by zero; 3 of 4 done gives 0.75.
     */
    val progress: Float get() = if (totalTasks == 0) 0f else doneTasks.toFloat() / totalTasks
    /**
     * Truncates toward zero, so 2 of 3 done shows 66, not 67.
     */
    val progressPercent: Int get() = (progress * 100).toInt()

    /** Evidence may be added while the swap is in progress and the deadline has not passed. */
    val isEvidenceWindowOpen: Boolean
        get() = status == SwapStatus.IN_PROGRESS && deadline != null && Instant.now().isBefore(deadline)

    /** Time until deadline (negative once overdue). Null when no deadline. */
    fun timeLeft(now: Instant = Instant.now()): Duration? = deadline?.let { Duration.between(now, it) }

    /**
     * Completed or canceled swaps are never overdue, even past the deadline.
     */
    fun isOverdue(now: Instant = Instant.now()): Boolean =
        deadline != null && now.isAfter(deadline) && status.isActive

    fun deadlineLabel(): String = deadline?.let { formatDate(it) } ?: "—"

    fun remainingLabel(now: Instant = Instant.now()): String {
        val left = timeLeft(now) ?: return "—"
        // A deadline exactly at now counts as overdue, matching the strict isBefore in the
        // evidence window.
        if (left.isNegative || left.isZero) return "Overdue"
        val hours = left.toHours()
        val days = left.toDays()
        return when {
            // Days are whole and truncated, so 47 hours shows "1 day".
            hours >= 24 -> "$days ${if (days == 1L) "day" else "days"}"
            // Under one hour this falls to minutes, so 59 minutes 59 seconds shows "59 min".
            hours >= 1 -> "$hours ${if (hours == 1L) "hour" else "hours"}"
            else -> "${left.toMinutes()} min"
        }
    }

    companion object {
        /**
         * Not read anywhere in this class; the deadline comes in already set.
         */
        const val EVIDENCE_WINDOW_HOURS = 48L
    }
}
