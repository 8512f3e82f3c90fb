package yd.testswap.app.core.data.network

import kotlinx.serialization.Serializable

/**
 * Only id is required; every other field has a default, so a sparse payload still decodes.
 */
@Serializable
data class NotificationDto(
    val id: String,
    val kind: String = "",
    val title: String = "",
    val message: String = "",
    val createdAt: String? = null,
    val isRead: Boolean = false,
    val swapId: String? = null,
)
