/*
 * Shows one app listing and lets the viewer act on it. AppDetailsRoute collects
 * AppDetailsViewModel state, hands load to RefreshOnResume and Retry, and forwards navigation
 * callbacks. AppDetailsScreen renders only from AppDetailsUiState: a loading view, an error with
 * retry while no listing is held, or a scrolling page of header, figures, description,
 * requirements, web preview and a bottom card. The bottom card depends on isOwner, showing a
 * share-to-vetting button for owners and a swap request form for others. A successful request sets
 * requestedSwapId, which the route turns into one onOpenSwap navigation before clearing it.
 */
package yd.testswap.app.feature.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.Locale
import yd.testswap.app.core.designsystem.TestSwapColors
import yd.testswap.app.core.designsystem.TestSwapIcons
import yd.testswap.app.core.designsystem.components.AppIconTile
import yd.testswap.app.core.designsystem.components.BrandHeader
import yd.testswap.app.core.designsystem.components.DetailHeader
import yd.testswap.app.core.designsystem.components.ErrorState
import yd.testswap.app.core.designsystem.components.InfoBanner
import yd.testswap.app.core.designsystem.components.LoadingState
import yd.testswap.app.core.designsystem.components.PrimaryButton
import yd.testswap.app.core.designsystem.components.SectionTitle
import yd.testswap.app.core.designsystem.components.SurfaceCard
import yd.testswap.app.core.designsystem.components.TestSwapScaffold
import yd.testswap.app.core.model.AppListing
import yd.testswap.app.core.model.formatDate
import yd.testswap.app.core.ui.MessageSnackbar
import yd.testswap.app.core.ui.RefreshOnResume

/**
 * This is the only composable here that touches the view model. AppDetailsViewModel has no init
 * block, so the listing is fetched only when load is called, which this file does through
 * RefreshOnResume and the Retry action.
 */
@Composable
fun AppDetailsRoute(
    onBack: () -> Unit,
    onOpenNotifications: () -> Unit,
    onOpenSwap: (String) -> Unit,
    onSharedToVetting: () -> Unit,
    onOpenWebView: (url: String, title: String) -> Unit,
    viewModel: AppDetailsViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the screen is at least STARTED and picks up
    // the latest value again when it returns.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    RefreshOnResume(onRefresh = viewModel::load)

    // The id is consumed once opened, so returning to this screen does not open the swap again.
    LaunchedEffect(uiState.requestedSwapId) {
        // onOpenSwap and onSwapOpened run back to back without suspending, so leaving the screen
        // cannot cancel the effect between them. The reset then restarts this effect with null,
        // which does nothing, so each new id navigates once.
        uiState.requestedSwapId?.let {
            onOpenSwap(it)
            viewModel.onSwapOpened()
        }
    }

    // Method references keep AppDetailsScreen free of the view model, while onSharedToVetting and
    // onOpenWebView go straight through to navigation.
    AppDetailsScreen(
        uiState = uiState,
        onBack = onBack,
        onNotifications = onOpenNotifications,
        onRetry = viewModel::load,
        onRequestMessageChange = viewModel::onRequestMessageChange,
        onRequestSwap = viewModel::requestSwap,
        onSharedToVetting = onSharedToVetting,
        onOpenWebView = onOpenWebView,
        onMessageShown = viewModel::clearMessage,
    )
}

/**
 * This composable is stateless: everything it shows comes from uiState and every action leaves
 * through a callback, so it can be rendered from a hand-built AppDetailsUiState.
 */
@Composable
fun AppDetailsScreen(
    uiState: AppDetailsUiState,
    onBack: () -> Unit,
    onNotifications: () -> Unit,
    onRetry: () -> Unit,
    onRequestMessageChange: (String) -> Unit,
    onRequestSwap: () -> Unit,
    onSharedToVetting: () -> Unit,
    onOpenWebView: (url: String, title: String) -> Unit,
    onMessageShown: () -> Unit,
) {
    // The host is remembered so the same instance survives recomposition and an open snackbar is
    // not lost.
    val snackbarHostState = remember { SnackbarHostState() }
    // The message set by a failed requestSwap is shown here, and onMessageShown clears it in the
    // view model afterwards.
    MessageSnackbar(uiState.message, snackbarHostState, onMessageShown)
    TestSwapScaffold(
        topBar = {
            Column(Modifier.statusBarsPadding()) {
                // The unread badge count comes from the same load that fetched the listing, so it
                // updates only when load runs.
                BrandHeader(uiState.unreadNotifications, onNotifications)
                DetailHeader(title = "App Details", onBack = onBack)
            }
        },
        snackbarHostState = snackbarHostState,
    ) { padding ->
        val listing = uiState.listing
        // Order matters because isLoading is checked first. The view model raises isLoading only
        // while no listing is held, so a refresh keeps the page up. An error is shown only when
        // listing is null, so a failed refresh leaves the old page on screen.
        when {
            uiState.isLoading -> LoadingState(Modifier.padding(padding))
            // A fixed text stands in when error is null.
            listing == null -> ErrorState(uiState.error ?: "This listing could not be loaded.", onRetry, Modifier.padding(padding))
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // None of the LazyColumn items has a key, so they are identified by position, and
                // the content padding keeps 20 dp on both sides.
                item { ListingHeader(listing) }
                // The figures card holds the rating, downloads, tester and swap counts and the
                // listing date.
                item { ListingFigures(listing) }
                // The description is shown in full, with no line limit.
                item {
                    SurfaceCard {
                        Column(Modifier.padding(16.dp)) {
                            Text("About this app", color = TestSwapColors.navy, style = MaterialTheme.typography.titleMedium)
                            Spacer(Modifier.height(6.dp))
                            Text(listing.description, color = TestSwapColors.slate, style = MaterialTheme.typography.bodyMedium)
                        }
                    }
                }
                // The requirements card lists every requirement and then the testing duration.
                item {
                    SurfaceCard {
                        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            Text("Testing requirements", color = TestSwapColors.navy, style = MaterialTheme.typography.titleMedium)
                            // Each requirement gets one icon row, so an empty list leaves only the
                            // title and the duration row.
                            listing.requirements.forEach { requirement ->
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Icon(TestSwapIcons.checkCircle, null, Modifier.size(16.dp), tint = TestSwapColors.green)
                                    Spacer(Modifier.width(8.dp))
                                    Text(requirement, color = TestSwapColors.slate, style = MaterialTheme.typography.bodyMedium)
                                }
                            }
                            // The column's spacedBy(8.dp) also applies around this spacer, so the
                            // duration row sits 8 + 2 + 8 = 18 dp below the last requirement
                            // instead of 8.
                            Spacer(Modifier.height(2.dp))
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(TestSwapIcons.clock, null, Modifier.size(16.dp), tint = TestSwapColors.blue)
                                Spacer(Modifier.width(8.dp))
                                Text(
                                    "Testing duration: ${listing.testingDuration}",
                                    color = TestSwapColors.navy,
                                    style = MaterialTheme.typography.bodyMedium,
                                )
                            }
                        }
                    }
                }
                item {
                    // A listing without a link has no full-screen action; the preview explains why.
                    SectionTitle(
                        "App preview",
                        action = "Open full screen",
                        onActionClick = listing.webUrl?.let { url -> { onOpenWebView(url, listing.name) } },
                    )
                }
                // An empty string is passed when webUrl is null, so AppWebView always receives a
                // String.
                item { AppWebView(listing.webUrl.orEmpty()) }
                // Exactly one of the two cards is shown, chosen by the isOwner flag that load
                // computes.
                item {
                    if (uiState.isOwner) {
                        OwnerActions(onSharedToVetting)
                    } else {
                        RequestSwapCard(uiState, onRequestMessageChange, onRequestSwap)
                    }
                }
            }
        }
    }
}

/**
 * The text column takes weight(1f), so it gets the width left after the 64 dp tile and the 14 dp
 * gap.
 */
@Composable
private fun ListingHeader(listing: AppListing) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        AppIconTile(name = listing.name, seed = listing.iconSeed, size = 64.dp, imageUrl = listing.iconUrl)
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            Text(listing.name, color = TestSwapColors.navy, style = MaterialTheme.typography.headlineSmall)
            Text(listing.category, color = TestSwapColors.muted, style = MaterialTheme.typography.bodySmall)
            Spacer(Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(listing.developerName, color = TestSwapColors.blue, style = MaterialTheme.typography.labelLarge)
                if (listing.developerVerified) {
                    Spacer(Modifier.width(4.dp))
                    // The verified mark carries a content description because, unlike the other
                    // icons here, it conveys information not given in text.
                    Icon(TestSwapIcons.checkCircle, "Verified developer", Modifier.size(14.dp), tint = TestSwapColors.blue)
                }
            }
        }
    }
}

/**
 * Lays out two rows of two Figures, each sharing the row width equally through weight(1f),
 * followed by the listed-on line.
 */
@Composable
private fun ListingFigures(listing: AppListing) {
    SurfaceCard {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row {
                // The rating uses Locale.US so the decimal separator stays a dot whatever the
                // device locale, and %.1f rounds to one place, so 4.66 shows as 4.7.
                Figure(
                    TestSwapIcons.star,
                    String.format(Locale.US, "%.1f", listing.rating),
                    "${listing.reviewCount} reviews",
                    Modifier.weight(1f),
                )
                // downloads is already text and is shown as it comes, while the counts below are
                // converted with toString.
                Figure(TestSwapIcons.publish, listing.downloads, "Downloads", Modifier.weight(1f))
            }
            Row {
                Figure(TestSwapIcons.group, listing.testerCount.toString(), "Testers wanted", Modifier.weight(1f))
                Figure(TestSwapIcons.swaps, listing.ongoingSwaps.toString(), "Ongoing swaps", Modifier.weight(1f))
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(TestSwapIcons.calendar, null, Modifier.size(14.dp), tint = TestSwapColors.faint)
                Spacer(Modifier.width(6.dp))
                // The date text comes from formatDate, and only the "Listed on" prefix is added
                // here.
                Text("Listed on ${formatDate(listing.listedOn)}", color = TestSwapColors.muted, style = MaterialTheme.typography.labelMedium)
            }
        }
    }
}

/**
 * Draws an icon beside a value stacked over a label. The caller's modifier goes on the outer Row,
 * which is where the weight from ListingFigures takes effect.
 */
@Composable
private fun Figure(icon: ImageVector, value: String, label: String, modifier: Modifier = Modifier) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, Modifier.size(18.dp), tint = TestSwapColors.blue)
        Spacer(Modifier.width(8.dp))
        Column {
            Text(value, color = TestSwapColors.navy, style = MaterialTheme.typography.titleSmall)
            Text(label, color = TestSwapColors.muted, style = MaterialTheme.typography.labelSmall)
        }
    }
}

/**
 * Shown instead of the request form when the viewer owns the listing, so an owner cannot request a
 * swap on their own app from this screen.
 */
@Composable
private fun OwnerActions(onSharedToVetting: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        InfoBanner(
            title = "This is your listing",
            body = "Developers find it in Discover and send you swap requests. Manage it from My Apps.",
            icon = TestSwapIcons.info,
        )
        // The button passes onSharedToVetting straight up, and no view-model state changes here.
        PrimaryButton(text = "Share to vetting", onClick = onSharedToVetting, icon = TestSwapIcons.publish)
    }
}

/**
 * The text field is controlled: it shows requestMessage and sends each edit to
 * onRequestMessageChange, so typed text appears only once the view model has stored it.
 */
@Composable
private fun RequestSwapCard(
    uiState: AppDetailsUiState,
    onRequestMessageChange: (String) -> Unit,
    onRequestSwap: () -> Unit,
) {
    SurfaceCard {
        Column(Modifier.padding(16.dp)) {
            Text("Request a swap", color = TestSwapColors.navy, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(4.dp))
            Text(
                "You test this app and the developer tests yours. Evidence is due 48 hours after they accept.",
                color = TestSwapColors.muted,
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.height(10.dp))
            // The message is optional, and requestSwap trims it before sending, so a field of only
            // spaces is sent as an empty string.
            OutlinedTextField(
                value = uiState.requestMessage,
                onValueChange = onRequestMessageChange,
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Message to the developer (optional)", style = MaterialTheme.typography.bodySmall) },
                minLines = 2,
                shape = RoundedCornerShape(12.dp),
            )
            Spacer(Modifier.height(12.dp))
            // The button is disabled while isRequesting so a second tap cannot start another
            // request before the first returns, and loading follows the same flag.
            PrimaryButton(
                text = "Request Swap",
                onClick = onRequestSwap,
                icon = TestSwapIcons.swaps,
                enabled = !uiState.isRequesting,
                loading = uiState.isRequesting,
            )
        }
    }
}
