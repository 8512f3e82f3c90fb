/*
 * Holds two fixed composable item bodies for a lazy list. As object fields, each lambda is built
 * once and the same instance is reused on every access.
 */
package yd.testswap.app.feature.notifications

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import yd.testswap.app.core.designsystem.TestSwapIcons
import yd.testswap.app.core.designsystem.components.EmptyState
import yd.testswap.app.core.designsystem.components.LoadingState

internal object ComposableSingletonsNotificationsScreenKt {
    /**
     * Item body showing only the shared loading indicator.
     */
    internal val loadingItem: @Composable LazyItemScope.() -> Unit = {
        LoadingState()
    }

    /**
     * Item body shown when there are no notifications, with a fixed title, message and icon.
     */
    internal val emptyItem: @Composable LazyItemScope.() -> Unit = {
        EmptyState(
            title = "You're all caught up",
            message = "Swap requests, evidence approvals and deadline reminders land here.",
            icon = TestSwapIcons.notificationsNone,
        )
    }
}
