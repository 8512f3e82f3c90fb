/*
 * Draws the bottom navigation bar with one item per TopLevelDestination entry, using fixed colours
 * for the selected and unselected states. An item is highlighted when its route equals
 * selectedRoute, so the caller must pass the current route object itself; null or any other value
 * leaves no item selected. This composable holds no state and does not navigate: a click is only
 * reported through onDestinationSelected.
 */
package yd.testswap.app.navigation

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import yd.testswap.app.core.designsystem.TestSwapColors

@Composable
fun TestSwapBottomBar(
    selectedRoute: Any?,
    onDestinationSelected: (TopLevelDestination) -> Unit,
) {
    NavigationBar(containerColor = TestSwapColors.white) {
        // Items appear in the declaration order of the enum entries.
        TopLevelDestination.entries.forEach { destination ->
            NavigationBarItem(
                selected = destination.route == selectedRoute,
                onClick = { onDestinationSelected(destination) },
                icon = { Icon(destination.icon, null) },
                label = { Text(destination.label) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = TestSwapColors.blue,
                    selectedTextColor = TestSwapColors.blue,
                    indicatorColor = TestSwapColors.blueSoft,
                    unselectedIconColor = TestSwapColors.muted,
                    unselectedTextColor = TestSwapColors.muted,
                ),
            )
        }
    }
}
