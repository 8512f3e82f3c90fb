package yd.testswap.app.feature.discover

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import yd.testswap.app.core.designsystem.components.LoadingState

/**
 * Holds the loading list item as a single shared lambda, so every use reuses one instance.
 */
object ComposableSingletonsDiscoverScreenKt {
    // List item shown while the discover feed is loading
    internal val loadingItem: @Composable LazyItemScope.() -> Unit = {
        LoadingState()
    }
}
