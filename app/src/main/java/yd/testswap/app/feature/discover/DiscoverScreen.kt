/*
 * Shows a browsable, filterable list of app listings backed by a Hilt view model. DiscoverRoute
 * collects the view model's state and passes it, along with the view model's handlers, to the
 * stateless DiscoverScreen. Input flows back up only through callbacks: query text, category
 * choice, retry and opening an app by id. The list always starts with a search field and a
 * category chip row. It then shows exactly one of loading, error, empty or the app rows, picked in
 * that priority order, and a count footer whenever apps exist.
 */
package yd.testswap.app.feature.discover

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import yd.testswap.app.core.designsystem.TestSwapColors
import yd.testswap.app.core.designsystem.TestSwapIcons
import yd.testswap.app.core.designsystem.components.ChipButton
import yd.testswap.app.core.designsystem.components.EmptyState
import yd.testswap.app.core.designsystem.components.ErrorState
import yd.testswap.app.core.designsystem.components.LoadingState
import yd.testswap.app.core.designsystem.components.BrandHeader
import yd.testswap.app.core.designsystem.components.ScreenTitle
import yd.testswap.app.core.designsystem.components.SearchField
import yd.testswap.app.core.designsystem.components.TestSwapScaffold
import yd.testswap.app.feature.home.AppListingItem

@Composable
fun DiscoverRoute(
    onOpenNotifications: () -> Unit,
    onOpenApp: (String) -> Unit,
    viewModel: DiscoverViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED by
    // default, so the screen gets no updates while it is in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The view model methods are passed as references, so the screen itself holds no filter state;
    // the only local state below is the chip row's scroll position.
    DiscoverScreen(
        uiState = state,
        onQueryChange = viewModel::onQueryChange,
        onCategorySelected = viewModel::onCategorySelected,
        onOpenApp = onOpenApp,
        onNotifications = onOpenNotifications,
        onRetry = viewModel::retry
    )
}

/**
 * Lists app listings, filtered by keyword and category chips.
 */
@Composable
fun DiscoverScreen(
    uiState: DiscoverUiState,
    onQueryChange: (String) -> Unit,
    onCategorySelected: (String?) -> Unit,
    onOpenApp: (String) -> Unit,
    onNotifications: () -> Unit,
    onRetry: () -> Unit
) {
    // The header and title sit in the top bar rather than in the list, so they stay fixed while
    // the list scrolls.
    TestSwapScaffold(
        topBar = {
            Column {
                // The unread count comes from the same UI state as the listings, so a fresh state
                // emission updates the badge and the list together.
                BrandHeader(
                    unreadCount = uiState.unreadNotifications,
                    onNotifications = onNotifications
                )
                ScreenTitle(
                    title = "Discover Apps",
                    subtitle = "Find apps that need testers and start swapping!"
                )
            }
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = PaddingValues(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The search field is a list item, so it scrolls off with the content instead of
            // staying pinned.
            item {
                SearchField(
                    value = uiState.query,
                    onValueChange = onQueryChange,
                    placeholder = "Search apps, developers or categories…"
                )
            }

            item {
                // Horizontal chip strip
                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The "All" chip counts as selected exactly when no category is chosen, and
                    // tapping it sends null to clear the category filter.
                    ChipButton(
                        label = "All",
                        selected = uiState.selectedCategory == null,
                        onClick = { onCategorySelected(null) }
                    )
                    // Selection is checked by string equality, so two equal entries in categories
                    // would both show as selected.
                    uiState.categories.forEach { category ->
                        ChipButton(
                            label = category,
                            selected = uiState.selectedCategory == category,
                            onClick = { onCategorySelected(category) }
                        )
                    }
                }
            }

            when {
                // Loading takes precedence: if isLoading is true, neither an error nor existing
                // apps are shown. App rows are keyed by id, so ids must be unique within the list.
                uiState.isLoading -> item { LoadingState() }
                uiState.error != null -> item {
                    ErrorState(message = uiState.error, onRetry = onRetry)
                }
                // The empty state appears only when not loading and error is null.
                uiState.apps.isEmpty() -> item {
                    // Clear filters resets the query to an empty string and the category to null,
                    // using the same callbacks as the field and the "All" chip.
                    EmptyState(
                        title = "No apps found",
                        message = "Try another keyword or category. New listings appear every day.",
                        icon = TestSwapIcons.search,
                        actionLabel = "Clear filters",
                        onAction = {
                            onQueryChange("")
                            onCategorySelected(null)
                        }
                    )
                }
                else -> items(uiState.apps, key = { it.id }) { app ->
                    AppListingItem(app = app, onClick = { onOpenApp(app.id) })
                }
            }

            // This check is separate from the when above, so the footer still shows during loading
            // or error if apps is non-empty. For example, three cached apps while isLoading is
            // true gives a spinner plus "3 listings".
            if (uiState.apps.isNotEmpty()) {
                item {
                    // This 4 dp spacer is added on top of the list's 12 dp item spacing.
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = "${uiState.apps.size} listings · every listing needs real testers",
                        color = TestSwapColors.faint,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }
    }
}
