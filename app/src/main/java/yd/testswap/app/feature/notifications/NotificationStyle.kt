package yd.testswap.app.feature.notifications

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Icon and colour pair picked per notification kind.
 */
internal data class NotificationStyle(
    val icon: ImageVector,
    val tint: Color,
    val background: Color,
)
