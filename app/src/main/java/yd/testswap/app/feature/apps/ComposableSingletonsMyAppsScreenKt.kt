/*
 * Keeps the My Apps screen's fixed composable lambdas as vals on an object, so every access
 * returns the same instance. Two of them are LazyItemScope item content (an info banner and a
 * loading indicator), and two are slot content (an icon and a text label).
 */
package yd.testswap.app.feature.apps

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import yd.testswap.app.core.designsystem.TestSwapIcons
import yd.testswap.app.core.designsystem.components.InfoBanner
import yd.testswap.app.core.designsystem.components.LoadingState

// Shared composable lambdas used by the My Apps screen.
object ComposableSingletonsMyAppsScreenKt {
    internal val demoListingBanner: @Composable LazyItemScope.() -> Unit = {
        InfoBanner(
            "Demo listing data",
            "Connect your Worker API to publish real Play Store listings.",
            TestSwapIcons.info,
        )
    }

    internal val loadingItem: @Composable LazyItemScope.() -> Unit = {
        LoadingState()
    }

    /**
     * The string "Add app" is the icon's content description for accessibility, and the icon is
     * drawn at 26dp.
     */
    internal val addAppIcon: @Composable () -> Unit = {
        Icon(
            TestSwapIcons.add,
            "Add app",
            Modifier.size(26.dp),
        )
    }

    internal val viewDetailsLabel: @Composable () -> Unit = {
        Text("View details")
    }
}
