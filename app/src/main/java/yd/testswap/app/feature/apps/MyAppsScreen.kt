/*
 * Shows the user's own app listings and connects them to MyAppsViewModel. MyAppsRoute collects the
 * view model's UI state with lifecycle awareness, reloads on resume and sends one-off messages to
 * a snackbar. It then passes that state and the view-model callbacks into the stateless
 * MyAppsScreen. The screen builds a lazy list of tabs, a search row, an optional banner, and then
 * one of loading, error, empty or app rows, with an add button floating above. Each MyAppRow keeps
 * its own menu-open flag and reports open and pause/reactivate upward through lambdas, so every
 * listing change goes through the view model.
 */
package yd.testswap.app.feature.apps

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import yd.testswap.app.core.designsystem.TestSwapColors
import yd.testswap.app.core.designsystem.TestSwapIcons
import yd.testswap.app.core.designsystem.components.AppIconTile
import yd.testswap.app.core.designsystem.components.BrandHeader
import yd.testswap.app.core.designsystem.components.EmptyState
import yd.testswap.app.core.designsystem.components.ErrorState
import yd.testswap.app.core.designsystem.components.Pill
import yd.testswap.app.core.designsystem.components.ScreenTitle
import yd.testswap.app.core.designsystem.components.SearchField
import yd.testswap.app.core.designsystem.components.SegmentedTabs
import yd.testswap.app.core.designsystem.components.SurfaceCard
import yd.testswap.app.core.designsystem.components.TestSwapScaffold
import yd.testswap.app.core.model.AppListing
import yd.testswap.app.core.model.formatDate
import yd.testswap.app.core.ui.MessageSnackbar
import yd.testswap.app.core.ui.RefreshOnResume

/**
 * Stateful entry point. The view model comes from Hilt by default, so callers pass only the
 * navigation lambdas, though an instance can still be supplied explicitly.
 */
@Composable
fun MyAppsRoute(
    onOpenNotifications: () -> Unit,
    onOpenApp: (String) -> Unit,
    onAddApp: () -> Unit,
    viewModel: MyAppsViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below started, so state
    // changes are not observed while the screen is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The host state is remembered so it survives recomposition; building a new one on each pass
    // would drop a snackbar that is being shown.
    val snackbar = remember { SnackbarHostState() }
    // load runs on every resume, so the list is fetched again whenever the user comes back to this
    // screen. The same load also serves as the retry action for the error state below.
    RefreshOnResume(onRefresh = viewModel::load)

    MessageSnackbar(uiState.message, snackbar, viewModel::clearMessage)

    MyAppsScreen(
        uiState = uiState,
        snackbarHostState = snackbar,
        onNotifications = onOpenNotifications,
        onQueryChange = viewModel::onQueryChange,
        onTabSelected = viewModel::selectTab,
        onOpenApp = onOpenApp,
        onToggleActive = viewModel::toggleActive,
        onAddApp = onAddApp,
        onRetry = viewModel::load,
    )
}

/**
 * Stateless: everything drawn comes from uiState and every user action leaves through a callback,
 * so the screen can be rendered from any fixed state.
 */
@Composable
fun MyAppsScreen(
    uiState: MyAppsUiState,
    snackbarHostState: SnackbarHostState,
    onNotifications: () -> Unit,
    onQueryChange: (String) -> Unit,
    onTabSelected: (Boolean) -> Unit,
    onOpenApp: (String) -> Unit,
    onToggleActive: (AppListing) -> Unit,
    onAddApp: () -> Unit,
    onRetry: () -> Unit,
) {
    TestSwapScaffold(
        topBar = {
            Column {
                BrandHeader(
                    unreadCount = uiState.unreadNotifications,
                    onNotifications = onNotifications,
                )
                ScreenTitle(
                    title = "My Apps",
                    subtitle = "Manage your app listings and track ongoing swaps.",
                )
            }
        },
        snackbarHostState = snackbarHostState,
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // The 96dp bottom padding keeps the last row clear of the floating button, which takes
            // 56dp plus a 20dp bottom margin (76dp), with some room left over.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 96.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                item {
                    // Tab index maps to the boolean showInactive: index 0 is Active and index 1 is
                    // Inactive, so picking the second tab calls onTabSelected(true). Labels embed
                    // the counts, for example "Active (3)" and "Inactive (0)".
                    SegmentedTabs(
                        labels = listOf("Active (${uiState.activeCount})", "Inactive (${uiState.inactiveCount})"),
                        selectedIndex = if (uiState.showInactive) 1 else 0,
                        onSelect = { onTabSelected(it == 1) },
                    )
                }
                item {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        SearchField(
                            value = uiState.query,
                            onValueChange = onQueryChange,
                            placeholder = "Search your apps…",
                            modifier = Modifier.weight(1f),
                        )
                        Box(
                            modifier = Modifier
                                .size(46.dp)
                                .clip(RoundedCornerShape(13.dp))
                                .background(TestSwapColors.surface),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                imageVector = TestSwapIcons.filter,
                                contentDescription = "Filters",
                                modifier = Modifier.size(20.dp),
                                tint = TestSwapColors.muted,
                            )
                        }
                    }
                }
                // When isDemo is set, one extra item is inserted after the search row and before
                // the list content; otherwise nothing is added.
                if (uiState.isDemo) item(content = ComposableSingletonsMyAppsScreenKt.demoListingBanner)

                // Branches are checked in order, so loading wins over an error and an error wins
                // over an empty list. For example, isLoading true with a leftover error shows only
                // the loading item. Only the final branch renders rows, keyed by app id so each
                // row's remembered menu state follows its listing when the list is filtered or
                // reordered. busy is true only for the row whose id equals busyAppId.
                when {
                    uiState.isLoading -> item(content = ComposableSingletonsMyAppsScreenKt.loadingItem)
                    uiState.error != null -> item { ErrorState(uiState.error, onRetry) }
                    // The title and message depend on the selected tab, but both versions offer
                    // the same add action that the floating button triggers.
                    uiState.visibleApps.isEmpty() -> item {
                        EmptyState(
                            title = if (uiState.showInactive) "No paused apps" else "No active listings",
                            message = if (uiState.showInactive) {
                                "Paused listings stay here — reactivate them any time."
                            } else {
                                "Publish an app with a Play Store link so developers can swap with you."
                            },
                            icon = TestSwapIcons.apps,
                            actionLabel = "Add your app",
                            onAction = onAddApp,
                        )
                    }
                    else -> items(uiState.visibleApps, key = { it.id }) { app ->
                        MyAppRow(
                            app = app,
                            busy = app.id == uiState.busyAppId,
                            onOpen = { onOpenApp(app.id) },
                            onToggleActive = { onToggleActive(app) },
                        )
                    }
                }
            }

            // Placed in the Box after the list so it draws on top of it, anchored bottom-end. It
            // appears in every state, including loading and error.
            FloatingActionButton(
                onClick = onAddApp,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 20.dp, bottom = 20.dp)
                    .size(56.dp),
                containerColor = TestSwapColors.blue,
                contentColor = Color.White,
            ) {
                Icon(TestSwapIcons.add, contentDescription = "Add app", modifier = Modifier.size(26.dp))
            }
        }
    }
}

/**
 * One listing card: tapping the card opens the app, and the overflow menu offers pause or
 * reactivate depending on isActive. busy affects only whether the toggle item is enabled.
 */
@Composable
private fun MyAppRow(
    app: AppListing,
    busy: Boolean,
    onOpen: () -> Unit,
    onToggleActive: () -> Unit,
) {
    // Menu visibility is local to each row and not part of uiState, so it starts closed again
    // whenever the row re-enters composition, for example after scrolling out of view and back.
    var menuOpen by remember { mutableStateOf(false) }

    SurfaceCard(onClick = onOpen) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            AppIconTile(
                name = app.name,
                seed = app.iconSeed,
                size = 52.dp,
                imageUrl = app.iconUrl,
            )
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives this column the width left after the icon and the right-hand
            // column, so a long name is ellipsized instead of pushing the date column off screen.
            Column(Modifier.weight(1f)) {
                Text(
                    app.name,
                    color = TestSwapColors.navy,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(app.category, color = TestSwapColors.muted, style = MaterialTheme.typography.bodySmall)
                Spacer(Modifier.height(6.dp))
                // Text, background, content color and icon all switch on isActive together, so an
                // active listing always gets the green check and an inactive one the muted cancel
                // style.
                Pill(
                    text = if (app.isActive) "Active Listing" else "Inactive",
                    background = if (app.isActive) TestSwapColors.greenSoft else TestSwapColors.surfaceStrong,
                    content = if (app.isActive) TestSwapColors.green else TestSwapColors.muted,
                    icon = if (app.isActive) TestSwapIcons.checkCircle else TestSwapIcons.cancel,
                )
                Spacer(Modifier.height(6.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        TestSwapIcons.group,
                        contentDescription = null,
                        modifier = Modifier.size(13.dp),
                        tint = TestSwapColors.blue,
                    )
                    Spacer(Modifier.width(4.dp))
                    // Uses the singular only for exactly one: 1 gives "1 ongoing swap", while 0
                    // and 2 give "0 ongoing swaps" and "2 ongoing swaps".
                    Text(
                        "${app.ongoingSwaps} ongoing ${if (app.ongoingSwaps == 1) "swap" else "swaps"}",
                        color = TestSwapColors.blue,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            // A 1dp-wide, 64dp-tall vertical divider between the details column and the listed-on
            // column.
            Box(Modifier.width(1.dp).height(64.dp).background(TestSwapColors.border))
            Spacer(Modifier.width(12.dp))
            Column(horizontalAlignment = Alignment.Start) {
                Text("Listed on", color = TestSwapColors.muted, style = MaterialTheme.typography.labelSmall)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        TestSwapIcons.calendar,
                        contentDescription = null,
                        modifier = Modifier.size(13.dp),
                        tint = TestSwapColors.faint,
                    )
                    Spacer(Modifier.width(4.dp))
                    Text(formatDate(app.listedOn), color = TestSwapColors.navy, style = MaterialTheme.typography.bodySmall)
                }
                Spacer(Modifier.height(6.dp))
                // Wrapping the icon and the menu in one Box anchors the DropdownMenu to the more
                // icon, so the menu opens beside the icon rather than at the card's edge.
                Box {
                    // Clipping to a circle before clickable keeps the click ripple round. The
                    // click only opens the menu; it is handled here and does not reach the card's
                    // onOpen.
                    Icon(
                        TestSwapIcons.more,
                        contentDescription = "More actions",
                        modifier = Modifier
                            .size(20.dp)
                            .clip(CircleShape)
                            .clickable { menuOpen = true },
                        tint = TestSwapColors.faint,
                    )
                    DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                        // Disabled while this listing's id is busyAppId, so a second pause or
                        // reactivate cannot be sent before the first one settles. The menu is
                        // closed before the callback so it does not stay open over the updated
                        // row.
                        DropdownMenuItem(
                            text = { Text(if (app.isActive) "Pause listing" else "Reactivate listing") },
                            onClick = {
                                menuOpen = false
                                onToggleActive()
                            },
                            enabled = !busy,
                        )
                        DropdownMenuItem(
                            text = { Text("View in Store Search") },
                            onClick = {
                                menuOpen = false
                                onOpen()
                            },
                            enabled = false,
                        )
                    }
                }
            }
        }
    }
}
