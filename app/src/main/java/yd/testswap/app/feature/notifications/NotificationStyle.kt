package yd.testswap.app.feature.notifications

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Icon and colour pair picked per notification, private to this file.
 */
private data class NotificationStyle(
    val icon: ImageVector,
    val tint: Color,
    val background: Color,
)
