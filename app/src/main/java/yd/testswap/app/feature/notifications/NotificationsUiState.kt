/*
 * Immutable screen state: notifications, loading flag and optional error text.
 */
package yd.testswap.app.feature.notifications

import yd.testswap.app.core.model.NotificationItem

data class NotificationsUiState(
    val items: List<NotificationItem> = emptyList(),
    val isLoading: Boolean = true,
    val error: String? = null,
) {
    /**
     * Recomputed from items on each read.
     */
    val unread: Int get() = items.count { !it.isRead }
}
