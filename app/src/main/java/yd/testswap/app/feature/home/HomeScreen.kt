package yd.testswap.app.feature.home

import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.Locale
import yd.testswap.app.core.designsystem.TestSwapColors
import yd.testswap.app.core.designsystem.TestSwapIcons
import yd.testswap.app.core.designsystem.components.PrimaryButton
import yd.testswap.app.core.designsystem.components.AppIconTile
import yd.testswap.app.core.designsystem.components.InfoBanner
import yd.testswap.app.core.designsystem.components.SectionTitle
import yd.testswap.app.core.designsystem.components.StatTile
import yd.testswap.app.core.designsystem.components.StatusChip
import yd.testswap.app.core.designsystem.components.SurfaceCard
import yd.testswap.app.core.designsystem.components.EmptyState
import yd.testswap.app.core.designsystem.components.ErrorState
import yd.testswap.app.core.designsystem.components.LoadingState
import yd.testswap.app.core.designsystem.components.BrandHeader
import yd.testswap.app.core.designsystem.components.TestSwapScaffold
import yd.testswap.app.core.model.AppListing
import yd.testswap.app.core.model.Swap
import yd.testswap.app.core.ui.RefreshOnResume

/** List item telling the user that the screen shows sample data. */
internal val sampleDataBanner: @Composable LazyItemScope.() -> Unit = {
    InfoBanner(
        title = "Sample data",
        body = "You're exploring TestSwap with demo data. Connect the Worker API to see real swaps.",
        icon = TestSwapIcons.info,
    )
}

@Composable
fun HomeRoute(
    onOpenNotifications: () -> Unit,
    onOpenDiscover: () -> Unit,
    onOpenApp: (String) -> Unit,
    onOpenSwaps: () -> Unit,
    onOpenSwap: (String) -> Unit,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    // Lifecycle-aware collection stops reading the flow while the screen is below STARTED, so no
    // recomposition happens in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Refresh the feed every time the screen resumes.
    RefreshOnResume(viewModel::refresh)
    // Retry and resume both call the same refresh, and both "See All" and "Find Testing Partners"
    // lead to Discover.
    HomeScreen(
        uiState = state,
        onNotifications = onOpenNotifications,
        onFindPartners = onOpenDiscover,
        onRetry = viewModel::refresh,
        onOpenApp = onOpenApp,
        onSeeAllApps = onOpenDiscover,
        onOpenSwaps = onOpenSwaps,
        onOpenSwap = onOpenSwap,
    )
}

@Composable
fun HomeScreen(
    uiState: HomeUiState,
    onNotifications: () -> Unit,
    onFindPartners: () -> Unit,
    onRetry: () -> Unit,
    onOpenApp: (String) -> Unit,
    onSeeAllApps: () -> Unit,
    onOpenSwaps: () -> Unit,
    onOpenSwap: (String) -> Unit,
) {
    TestSwapScaffold(
        topBar = { BrandHeader(uiState.unreadNotifications, onNotifications) },
    ) { padding ->
        when {
            // Loading takes priority over everything, including an error or cached data, so a
            // refresh that sets isLoading hides the feed until it finishes.
            uiState.isLoading -> LoadingState(Modifier.padding(padding))
            // Full-screen error only when no user was ever loaded; once a user exists, the error
            // drops to the banner below and the feed stays visible.
            uiState.error != null && uiState.user == null -> ErrorState(
                message = uiState.error,
                onRetry = onRetry,
                modifier = Modifier.padding(padding),
            )
            else -> LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentPadding = PaddingValues(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                item {
                    // Takes the text before the first space, so "Ada Lovelace" shows "Ada"; a name
                    // with no space is shown whole. A null user or null display name falls back to
                    // "Developer", but an empty display name gives an empty first name.
                    val firstName = uiState.user?.displayName?.substringBefore(' ') ?: "Developer"
                    Text(
                        text = "Hello, $firstName! 👋",
                        style = MaterialTheme.typography.headlineSmall,
                        color = TestSwapColors.navy,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = "Exchange app testing, help each other grow.\nBetter apps, together.",
                        style = MaterialTheme.typography.bodySmall,
                        color = TestSwapColors.muted,
                    )
                }
                // Order of items is the visual order: greeting, demo banner, error banner, stats,
                // button, deadline banner, recommendations, then pending swaps.
                if (uiState.isDemo) item { sampleDataBanner() }
                // Any error is shown as a banner, even when data is already loaded.
                uiState.error?.let { msg ->
                    item {
                        InfoBanner(
                            title = "Couldn't refresh",
                            body = msg,
                            icon = TestSwapIcons.warning,
                            bg = TestSwapColors.amberSoft,
                            border = TestSwapColors.amber,
                            accent = TestSwapColors.amber,
                        )
                    }
                }

                // Active / Completed swap stats
                item {
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        StatTile(
                            label = "Active Swaps",
                            value = uiState.stats.activeSwaps.toString(),
                            icon = TestSwapIcons.swaps,
                            accent = TestSwapColors.blue,
                            accentSoft = TestSwapColors.blueSoft,
                            onClick = onOpenSwaps,
                            modifier = Modifier.weight(1f),
                        )
                        StatTile(
                            label = "Completed Swaps",
                            value = uiState.stats.completedSwaps.toString(),
                            icon = TestSwapIcons.checkCircle,
                            accent = TestSwapColors.green,
                            accentSoft = TestSwapColors.greenSoft,
                            onClick = onOpenSwaps,
                            modifier = Modifier.weight(1f),
                        )
                    }
                }
                item {
                    PrimaryButton(
                        text = "Find Testing Partners",
                        onClick = onFindPartners,
                        icon = TestSwapIcons.search,
                    )
                }

                // Deadline warning for the first swap pending evidence
                uiState.stats.pendingDeadlines.firstOrNull()?.let { swap ->
                    item {
                        InfoBanner(
                            title = "Deadline approaching",
                            body = "\"${swap.appName}\" needs evidence in ${swap.remainingLabel()}. " +
                                "Late submissions cancel the swap and cost 1 star.",
                            icon = TestSwapIcons.clock,
                            bg = TestSwapColors.amberSoft,
                            border = TestSwapColors.amber,
                            accent = TestSwapColors.amber,
                        )
                    }
                }

                // Recommended apps
                item {
                    SectionTitle("Recommended Apps", action = "See All", onActionClick = onSeeAllApps)
                }
                // Empty recommendations show an empty state instead of nothing, with a shortcut to
                // Discover.
                if (uiState.stats.recommended.isEmpty()) {
                    item {
                        EmptyState(
                            title = "No apps yet",
                            message = "New listings appear here as soon as developers publish them.",
                            icon = TestSwapIcons.apps,
                            actionLabel = "Browse Discover",
                            onAction = onSeeAllApps,
                        )
                    }
                } else {
                    // Keys are the listing ids, so ids must be unique within the list; LazyColumn
                    // rejects duplicate keys at runtime.
                    items(uiState.stats.recommended, key = { it.id }) { app ->
                        AppListingItem(app = app, onClick = { onOpenApp(app.id) })
                    }
                }

                // Pending action
                if (uiState.stats.pendingDeadlines.isNotEmpty()) {
                    item { SectionTitle("Needs your attention", action = "My Swaps", onActionClick = onOpenSwaps) }
                    // Same uniqueness rule applies to swap ids. These keys share one LazyColumn
                    // with the listing keys above, so a swap id equal to a listing id would also
                    // clash.
                    items(uiState.stats.pendingDeadlines, key = { it.id }) { swap ->
                        SwapMiniRow(swap = swap, onClick = { onOpenSwap(swap.id) })
                    }
                }
            }
        }
    }
}

@Composable
private fun SwapMiniRow(swap: Swap, onClick: () -> Unit) {
    // The whole card is the click target; it opens the swap by its id.
    SurfaceCard(onClick = onClick) {
        Row(modifier = Modifier.padding(14.dp)) {
            // Size 44dp keeps the icon aligned with the two text lines beside it.
            AppIconTile(name = swap.appName, seed = swap.appIconSeed, size = 44.dp, imageUrl = swap.appIconUrl)
            Spacer(Modifier.width(12.dp))
            // Weight 1 lets the text column take the space left after the icon and chip, so the
            // status chip stays pinned to the end.
            Column(modifier = Modifier.weight(1f)) {
                Text(swap.appName, style = MaterialTheme.typography.titleSmall, color = TestSwapColors.navy)
                Text(
                    text = "Evidence due ${swap.deadlineLabel()} · ${swap.remainingLabel()} left",
                    style = MaterialTheme.typography.bodySmall,
                    color = TestSwapColors.muted,
                )
            }
            // The chip renders the swap's current status next to its deadline text.
            StatusChip(swap.status)
        }
    }
}

@Composable
fun AppListingItem(app: AppListing, onClick: () -> Unit) {
    SurfaceCard(onClick = onClick) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            AppIconTile(name = app.name, seed = app.iconSeed, size = 52.dp, imageUrl = app.iconUrl)
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(app.name, style = MaterialTheme.typography.titleSmall, color = TestSwapColors.navy)
                Text(
                    text = "${app.category} · ${app.developerName}",
                    style = MaterialTheme.typography.bodySmall,
                    color = TestSwapColors.muted,
                )
                Spacer(Modifier.height(6.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(TestSwapIcons.star, null, Modifier.size(14.dp), tint = TestSwapColors.amber)
                    Spacer(Modifier.width(4.dp))
                    Text(
                        text = String.format(Locale.US, "%.1f", app.rating),
                        style = MaterialTheme.typography.labelSmall,
                        color = TestSwapColors.navy,
                    )
                    Spacer(Modifier.width(12.dp))
                    Text(
                        text = "${app.pendingTesters} testers wanted",
                        style = MaterialTheme.typography.labelSmall,
                        color = TestSwapColors.blue,
                    )
                }
            }
        }
    }
}
