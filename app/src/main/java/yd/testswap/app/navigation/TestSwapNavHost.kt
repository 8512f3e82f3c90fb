/*
 * Sets up the app's single navigation host. One remembered NavController drives both the
 * Scaffold's bottom bar and the NavHost. The current back stack entry's route string decides
 * whether the bar is shown and which tab is highlighted. Each screen gets callbacks that navigate
 * with typed route objects. Tab-style jumps go through navigateTopLevel, which trims the stack
 * back to Home, while drill-down screens are pushed on top and leave with popBackStack.
 */
package yd.testswap.app.navigation

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import yd.testswap.app.core.designsystem.TestSwapColors
import yd.testswap.app.feature.apps.AddAppRoute
import yd.testswap.app.feature.apps.MyAppsRoute
import yd.testswap.app.feature.details.AppDetailsRoute
import yd.testswap.app.feature.details.WebViewRoute
import yd.testswap.app.feature.discover.DiscoverRoute
import yd.testswap.app.feature.home.HomeRoute
import yd.testswap.app.feature.notifications.NotificationsRoute
import yd.testswap.app.feature.profile.HelpRoute
import yd.testswap.app.feature.profile.ProfileRoute
import yd.testswap.app.feature.profile.ReputationRoute
import yd.testswap.app.feature.profile.TermsRoute
import yd.testswap.app.feature.swaps.MySwapsRoute
import yd.testswap.app.feature.swaps.SwapDetailsRoute
import yd.testswap.app.feature.swaps.UploadEvidenceRoute

@Composable
fun TestSwapNavHost(modifier: Modifier = Modifier) {
    val navController = rememberNavController()
    // Collected as State, so the host recomposes after every navigation and the bar visibility and
    // selection below are recomputed; the entry is null until the graph has an entry.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route
    // Hide the bottom bar on the add-app screen and on the in-app browser.
    val hideBottomBar =
        currentRoute?.contains("AddAppRoute") == true || currentRoute?.contains("WebViewRoute") == true
    // Matches by substring of each destination route's class simple name against the route string,
    // taking the first entry in declaration order; when nothing matches, or the route is null, the
    // bar shows no tab as selected.
    val selectedDestination =
        currentRoute?.let { route ->
            TopLevelDestination.entries.firstOrNull { destination ->
                route.contains(destination.route::class.java.simpleName)
            }
        }

    Scaffold(
        modifier = modifier,
        bottomBar = {
            if (!hideBottomBar) {
                // Picking a tab goes through navigateTopLevel rather than plain navigate, so
                // repeated tab taps do not keep growing the back stack.
                TestSwapBottomBar(
                    selectedRoute = selectedDestination?.route,
                    onDestinationSelected = { destination ->
                        navController.navigateTopLevel(destination.route)
                    },
                )
            }
        },
        // White scaffold surface with no implicit content insets.
        containerColor = TestSwapColors.white,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { innerPadding ->
        // On full-screen routes (no bottom bar), pad for the navigation bars instead.
        val contentModifier = Modifier
            .padding(bottom = innerPadding.calculateBottomPadding())
            .then(if (hideBottomBar) Modifier.navigationBarsPadding() else Modifier)
        // HomeRoute is also the destination navigateTopLevel pops back to, so it always stays at
        // the bottom of the stack.
        NavHost(
            navController = navController,
            startDestination = HomeRoute,
            modifier = contentModifier,
        ) {
            // Notifications, app details and swap details are pushed on top of Home, while
            // Discover and My Swaps are reached as tab switches via navigateTopLevel.
            composable<HomeRoute> {
                HomeRoute(
                    onOpenNotifications = { navController.navigate(NotificationsRoute) },
                    onOpenDiscover = { navController.navigateTopLevel(DiscoverRoute) },
                    onOpenApp = { appId -> navController.navigate(AppDetailsRoute(appId)) },
                    onOpenSwaps = { navController.navigateTopLevel(MySwapsRoute) },
                    onOpenSwap = { swapId -> navController.navigate(SwapDetailsRoute(swapId)) },
                )
            }

            composable<DiscoverRoute> {
                DiscoverRoute(
                    onOpenNotifications = { navController.navigate(NotificationsRoute) },
                    onOpenApp = { appId -> navController.navigate(AppDetailsRoute(appId)) },
                )
            }

            composable<MySwapsRoute> {
                MySwapsRoute(
                    onOpenNotifications = { navController.navigate(NotificationsRoute) },
                    onOpenSwap = { swapId -> navController.navigate(SwapDetailsRoute(swapId)) },
                    onOpenDiscover = { navController.navigateTopLevel(DiscoverRoute) },
                )
            }

            // Unlike the Discover and Home paths, opening a listing from here passes
            // fromMyListings = true to the details route.
            composable<MyAppsRoute> {
                MyAppsRoute(
                    onOpenNotifications = { navController.navigate(NotificationsRoute) },
                    onOpenApp = { appId ->
                        navController.navigate(AppDetailsRoute(appId, fromMyListings = true))
                    },
                    onAddApp = { navController.navigate(AddAppRoute) },
                )
            }

            // SwapHistoryRoute is built with a constructor call, unlike the object routes used
            // elsewhere, so it is a class whose arguments all have defaults.
            composable<ProfileRoute> {
                ProfileRoute(
                    onOpenNotifications = { navController.navigate(NotificationsRoute) },
                    onOpenSwapHistory = { navController.navigate(SwapHistoryRoute()) },
                    onOpenReputation = { navController.navigate(ReputationRoute) },
                    onOpenHelp = { navController.navigate(HelpRoute) },
                    onOpenTerms = { navController.navigate(TermsRoute) },
                    onOpenPayouts = { },
                )
            }

            composable<NotificationsRoute> {
                NotificationsRoute(
                    onBack = { navController.popBackStack() },
                    onOpenSwap = { swapId -> navController.navigate(SwapDetailsRoute(swapId)) },
                )
            }

            // After sharing, onSharedToVetting jumps to the My Apps tab, which drops this details
            // screen and anything else above Home from the stack.
            composable<AppDetailsRoute> {
                AppDetailsRoute(
                    onBack = { navController.popBackStack() },
                    onOpenNotifications = { navController.navigate(NotificationsRoute) },
                    onOpenSwap = { swapId -> navController.navigate(SwapDetailsRoute(swapId)) },
                    onSharedToVetting = { navController.navigateTopLevel(MyAppsRoute) },
                    onOpenWebView = { url, title -> navController.navigate(WebViewRoute(url, title)) },
                )
            }

            // onOpenListing reaches the same details destination without fromMyListings, so it
            // uses that argument's default.
            composable<SwapDetailsRoute> {
                SwapDetailsRoute(
                    onBack = { navController.popBackStack() },
                    onOpenNotifications = { navController.navigate(NotificationsRoute) },
                    onOpenUploadEvidence = { swapId -> navController.navigate(UploadEvidenceRoute(swapId)) },
                    onOpenListing = { listingId ->
                        navController.navigate(AppDetailsRoute(listingId))
                    },
                )
            }

            composable<UploadEvidenceRoute> {
                UploadEvidenceRoute(
                    onBack = { navController.popBackStack() },
                    onSubmitted = {
                        // Go back; fall back to My Swaps if nothing could be popped.
                        val popped = navController.popBackStack()
                        if (!popped) {
                            // The fallback lands on My Swaps with Home beneath it, so the user is
                            // not left on a finished evidence form.
                            navController.navigateTopLevel(MySwapsRoute)
                        }
                    },
                )
            }

            composable<AddAppRoute> {
                AddAppRoute(
                    onBack = { navController.popBackStack() },
                    onSaved = { listingId ->
                        // Close the form and open the new listing's details.
                        navController.popBackStack()
                        navController.navigate(AppDetailsRoute(listingId, fromMyListings = true))
                    },
                )
            }

            // Uses the same callbacks as the My Swaps tab, so swaps opened from history push
            // SwapDetailsRoute the same way.
            composable<SwapHistoryRoute> {
                // Reuses the My Swaps screen in embedded mode.
                MySwapsRoute(
                    onOpenNotifications = { navController.navigate(NotificationsRoute) },
                    onOpenSwap = { swapId -> navController.navigate(SwapDetailsRoute(swapId)) },
                    onOpenDiscover = { navController.navigateTopLevel(DiscoverRoute) },
                    standalone = true,
                )
            }

            composable<ReputationRoute> {
                ReputationRoute(onBack = { navController.popBackStack() })
            }

            composable<HelpRoute> {
                HelpRoute(onBack = { navController.popBackStack() })
            }

            composable<TermsRoute> {
                TermsRoute(onBack = { navController.popBackStack() })
            }

            // The entry's arguments are decoded back into a WebViewRoute with toRoute so its url
            // and title reach the screen.
            composable<WebViewRoute> { entry ->
                val route = entry.toRoute<WebViewRoute>()
                WebViewRoute(
                    url = route.url,
                    title = route.title,
                    onBack = { navController.popBackStack() },
                )
            }
        }
    }
}

/**
 * Switches to a top-level destination. popUpTo with inclusive = false removes every entry above
 * the start destination but keeps Home itself. launchSingleTop then stops a second copy from being
 * pushed when the target is already on top. Example: with Home > AppDetails > SwapDetails,
 * navigateTopLevel(MySwapsRoute) leaves Home > MySwaps. Choosing HomeRoute pops down to Home and
 * reuses that entry instead of adding another.
 */
private fun NavHostController.navigateTopLevel(route: Any) {
    navigate(route) {
        popUpTo(graph.findStartDestination().id) {
            inclusive = false
        }
        launchSingleTop = true
    }
}
