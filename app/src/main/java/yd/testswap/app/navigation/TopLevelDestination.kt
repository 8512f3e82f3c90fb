/*
 * Pairs each top-level navigation route object with its display label and vector icon.
 */
package yd.testswap.app.navigation

import androidx.compose.ui.graphics.vector.ImageVector
import yd.testswap.app.core.designsystem.TestSwapIcons

enum class TopLevelDestination(
    val route: Any,
    val label: String,
    val icon: ImageVector,
) {
    /**
     * Declaration order here fixes the order that entries and values return.
     */
    HOME(HomeRoute, "Home", TestSwapIcons.home),
    DISCOVER(DiscoverRoute, "Discover", TestSwapIcons.search),
    SWAPS(MySwapsRoute, "My Swaps", TestSwapIcons.swaps),
    APPS(MyAppsRoute, "My Apps", TestSwapIcons.apps),
    PROFILE(ProfileRoute, "Profile", TestSwapIcons.profile),
}
