/*
 * Shows the user's swaps as a Compose list. MySwapsRoute collects MySwapsViewModel's uiState and
 * hands the state and the view model's callbacks to the stateless MySwapsScreen. MySwapsScreen
 * puts a header and title in the scaffold's top bar, then fills a lazy column based on state:
 * optional tabs and a demo banner, then one of loading, error, empty or one SwapCard per swap.
 * SwapCard lays out a single swap and reports taps through its onClick, which the screen turns
 * into onOpenSwap with the swap id. The standalone flag only changes the title texts and hides the
 * tabs; it does not change which swaps are loaded.
 */
package yd.testswap.app.feature.swaps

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
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import yd.testswap.app.core.designsystem.TestSwapColors
import yd.testswap.app.core.designsystem.TestSwapIcons
import yd.testswap.app.core.designsystem.components.AppIconTile
import yd.testswap.app.core.designsystem.components.ProgressBar
import yd.testswap.app.core.designsystem.components.StatusChip
import yd.testswap.app.core.designsystem.components.SurfaceCard
import yd.testswap.app.core.designsystem.components.EmptyState
import yd.testswap.app.core.designsystem.components.ErrorState
import yd.testswap.app.core.designsystem.components.LoadingState
import yd.testswap.app.core.designsystem.components.ScreenTitle
import yd.testswap.app.core.designsystem.components.SegmentedTabs
import yd.testswap.app.core.designsystem.components.BrandHeader
import yd.testswap.app.core.designsystem.components.TestSwapScaffold
import yd.testswap.app.core.model.Swap
import yd.testswap.app.core.model.SwapFilter
import yd.testswap.app.core.model.SwapRole
import yd.testswap.app.core.model.SwapStatus
import yd.testswap.app.core.model.formatDate
import yd.testswap.app.core.ui.RefreshOnResume
import yd.testswap.app.feature.home.sampleDataBanner

@Composable
fun MySwapsRoute(
    onOpenNotifications: () -> Unit,
    onOpenSwap: (String) -> Unit,
    onOpenDiscover: () -> Unit,
    standalone: Boolean = false,
    viewModel: MySwapsViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so the
    // screen re-reads the latest state when it becomes visible again.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // RefreshOnResume gets the same retry reference as the error state's button, so both reload
    // through one view model method.
    RefreshOnResume(viewModel::retry)
    // With standalone true the tabs are hidden, so the user cannot change the filter here, and the
    // list shows whatever filter the view model already holds.
    MySwapsScreen(
        uiState = state,
        onNotifications = onOpenNotifications,
        onFilterChange = viewModel::selectFilter,
        onOpenSwap = onOpenSwap,
        onRetry = viewModel::retry,
        onDiscover = onOpenDiscover,
        title = if (standalone) "Swap History" else "My Swaps",
        subtitle = if (standalone) "Every swap you have completed on TestSwap." else "Track your active and completed testing swaps.",
        showTabs = !standalone,
    )
}

/**
 * Holds no state of its own: everything comes from uiState, and every user action leaves through a
 * callback, so it can be driven by any MySwapsUiState value.
 */
@Composable
fun MySwapsScreen(
    uiState: MySwapsUiState,
    onNotifications: () -> Unit,
    onFilterChange: (SwapFilter) -> Unit,
    onOpenSwap: (String) -> Unit,
    onRetry: () -> Unit,
    onDiscover: () -> Unit,
    title: String,
    subtitle: String,
    showTabs: Boolean = true,
) {
    TestSwapScaffold(
        topBar = {
            Column {
                // The unread notification count and the notifications callback go to BrandHeader
                // unchanged.
                BrandHeader(uiState.unreadNotifications, onNotifications)
                ScreenTitle(title, subtitle)
            }
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = PaddingValues(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Tab index and filter map both ways. Only ACTIVE selects index 0, and any other
            // filter selects index 1. Tapping index 0 sends ACTIVE and any other index sends
            // COMPLETED. For example, with activeCount 3 and completedCount 5, the labels read
            // "Active (3)" and "Completed (5)".
            if (showTabs) {
                item {
                    SegmentedTabs(
                        labels = listOf("Active (${uiState.activeCount})", "Completed (${uiState.completedCount})"),
                        selectedIndex = if (uiState.filter == SwapFilter.ACTIVE) 0 else 1,
                        onSelect = { index -> onFilterChange(if (index == 0) SwapFilter.ACTIVE else SwapFilter.COMPLETED) },
                    )
                }
            }
            // The demo banner is added before the when block, so it also shows above the loading,
            // error and empty states.
            if (uiState.isDemo) item { sampleDataBanner() }
            when {
                // Branch order sets priority. If isLoading is true, neither the error nor the list
                // is shown. An error is shown only when not loading. The empty state is shown only
                // when there is no error.
                uiState.isLoading -> item { LoadingState() }
                uiState.error != null -> item { ErrorState(uiState.error, onRetry) }
                // The empty texts follow the filter, but the action always calls onDiscover. In
                // the else branch each swap's id is its lazy key, so ids must be unique within the
                // list, because LazyColumn rejects a key that is used twice.
                uiState.swaps.isEmpty() -> item {
                    EmptyState(
                        title = if (uiState.filter == SwapFilter.ACTIVE) "No active swaps" else "No completed swaps yet",
                        message = if (uiState.filter == SwapFilter.ACTIVE) "Find a developer to swap testing with — it only takes one request." else "Completed swaps will appear here with their testing evidence.",
                        icon = TestSwapIcons.swaps,
                        actionLabel = "Find Testing Partners",
                        onAction = onDiscover,
                    )
                }
                else -> items(uiState.swaps, key = { it.id }) { swap ->
                    SwapCard(swap, onClick = { onOpenSwap(swap.id) })
                }
            }
        }
    }
}

/**
 * The modifier applies to the outer SurfaceCard only. The card takes a single onClick, and the
 * caller decides what a tap means.
 */
@Composable
fun SwapCard(
    swap: Swap,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole card surface receives onClick, so a tap anywhere on the card opens the swap. The
    // chevron below repeats the same callback.
    SurfaceCard(
        modifier = modifier,
        onClick = onClick,
    ) {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.Top) {
                AppIconTile(
                    name = swap.appName,
                    seed = swap.appIconSeed,
                    size = 52.dp,
                    imageUrl = swap.appIconUrl,
                )
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f, fill = false) lets a long name shrink and ellipsize so the
                        // status chip stays visible. The name is not forced to stretch, so a short
                        // name leaves the chip directly beside it instead of pushed to the edge.
                        Text(
                            text = swap.appName,
                            color = TestSwapColors.navy,
                            style = MaterialTheme.typography.titleMedium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f, fill = false),
                        )
                        Spacer(Modifier.width(8.dp))
                        StatusChip(swap.status)
                    }
                    Spacer(Modifier.height(4.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(TestSwapIcons.group, null, Modifier.size(13.dp), tint = TestSwapColors.faint)
                        Spacer(Modifier.width(4.dp))
                        // Only SwapRole.TESTER reads "Testing with <partner>". Every other role
                        // reads "<partner> is testing your app".
                        Text(
                            text = if (swap.role == SwapRole.TESTER) "Testing with ${swap.partnerName}" else "${swap.partnerName} is testing your app",
                            color = TestSwapColors.muted,
                            style = MaterialTheme.typography.bodySmall,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }

            // The progress row is left out only for COMPLETED and CANCELED. PENDING and every
            // other status show the bar and the progressPercent text beside it.
            if (swap.status != SwapStatus.COMPLETED && swap.status != SwapStatus.CANCELED) {
                Spacer(Modifier.height(12.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    ProgressBar(progress = swap.progress, modifier = Modifier.weight(1f))
                    Spacer(Modifier.width(10.dp))
                    Text(
                        text = "${swap.progressPercent}%",
                        color = TestSwapColors.blue,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }

            Spacer(Modifier.height(12.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(TestSwapIcons.calendar, null, Modifier.size(14.dp), tint = TestSwapColors.faint)
                        Spacer(Modifier.width(6.dp))
                        // Only COMPLETED is labelled "Completed". CANCELED and PENDING fall
                        // through to "Deadline", matching the value chosen below.
                        Text(
                            text = if (swap.status == SwapStatus.COMPLETED) "Completed" else "Deadline",
                            color = TestSwapColors.muted,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                    Spacer(Modifier.height(3.dp))
                    Text(
                        text = when {
                            // A completed swap with a null completedAt shows a dash instead of a
                            // date. PENDING shows a fixed text. Every other status, CANCELED
                            // included, shows deadlineLabel followed by remainingLabel in
                            // parentheses.
                            swap.status == SwapStatus.COMPLETED -> swap.completedAt?.let(::formatDate) ?: "—"
                            swap.status == SwapStatus.PENDING -> "Awaiting acceptance"
                            else -> "${swap.deadlineLabel()} (${swap.remainingLabel()} left)"
                        },
                        color = TestSwapColors.navy,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // A 1 dp by 34 dp bar in the border colour draws a vertical divider between the
                // date column and the swap type column.
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .height(34.dp)
                        .background(TestSwapColors.border),
                )
                Spacer(Modifier.width(14.dp))
                // This column has no weight, so it takes only the width of its widest text. The
                // date column before it absorbs the remaining space.
                Column {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(TestSwapIcons.swaps, null, Modifier.size(14.dp), tint = TestSwapColors.faint)
                        Spacer(Modifier.width(6.dp))
                        Text(
                            text = "Swap Type",
                            color = TestSwapColors.muted,
                            style = MaterialTheme.typography.labelSmall,
                        )
                    }
                    Spacer(Modifier.height(3.dp))
                    Text(
                        text = swap.swapType,
                        color = TestSwapColors.navy,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                Spacer(Modifier.width(6.dp))
                // The chevron has its own clickable with the same onClick. A tap on it is handled
                // by this inner clickable rather than the card's, and leads to the same result
                // either way.
                Icon(
                    TestSwapIcons.chevronRight,
                    null,
                    Modifier
                        .size(18.dp)
                        .clickable(onClick = onClick),
                    tint = TestSwapColors.faint,
                )
            }
        }
    }
}
