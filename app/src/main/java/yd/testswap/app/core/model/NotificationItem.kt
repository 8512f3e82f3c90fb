/*
 * Describes one notification and turns its creation time into a relative age label.
 */
package yd.testswap.app.core.model

import java.time.Duration
import java.time.Instant

data class NotificationItem(
    val id: String,
    val kind: NotificationKind,
    val title: String,
    val message: String,
    val createdAt: Instant,
    val isRead: Boolean = false,
    val swapId: String? = null
) {
    fun ageLabel(now: Instant = Instant.now()): String {
        // A createdAt later than now would give a negative gap, so it is clamped to zero minutes.
        val mins = Duration.between(createdAt, now).toMinutes().coerceAtLeast(0)
        return when {
            // Under a minute still shows "1m"; 90 minutes gives "1h", 3000 minutes gives "2d".
            mins < 60 -> "${mins.coerceAtLeast(1)}m ago"
            mins < 60 * 24 -> "${mins / 60}h ago"
            else -> "${mins / (60 * 24)}d ago"
        }
    }
}
