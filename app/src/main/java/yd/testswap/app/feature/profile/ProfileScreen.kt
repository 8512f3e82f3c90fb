/*
 * Builds the profile screen from ProfileUiState. ProfileRoute collects the view model's state,
 * hands load to RefreshOnResume and Retry, and maps each user action to a view-model method, while
 * ProfileScreen only renders state and raises callbacks. Deleting data takes two steps: the delete
 * card calls onRequestDelete, and while showDeleteConfirmation is set a dialog offers confirm or
 * cancel. Snackbar messages go through MessageSnackbar and are cleared by clearMessage. The demo
 * banner, sign-out card and build info sit outside the loading and error branch, so they appear in
 * every state.
 */
package yd.testswap.app.feature.profile

import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import yd.testswap.app.core.designsystem.TestSwapColors
import yd.testswap.app.core.designsystem.TestSwapIcons
import yd.testswap.app.core.designsystem.components.AppIconTile
import yd.testswap.app.core.designsystem.components.BrandHeader
import yd.testswap.app.core.designsystem.components.ErrorState
import yd.testswap.app.core.designsystem.components.LoadingState
import yd.testswap.app.core.designsystem.components.Pill
import yd.testswap.app.core.designsystem.components.ScreenTitle
import yd.testswap.app.core.designsystem.components.StatTile
import yd.testswap.app.core.designsystem.components.SurfaceCard
import yd.testswap.app.core.designsystem.components.TestSwapScaffold
import yd.testswap.app.core.model.TestSwapUser
import yd.testswap.app.core.ui.MessageSnackbar
import yd.testswap.app.core.ui.RefreshOnResume

/**
 * onOpenPayouts is accepted because the host passes it, but TestSwap has no payments, so no row
 * calls it.
 */
@Composable
fun ProfileRoute(
    onOpenNotifications: () -> Unit,
    onOpenSwapHistory: () -> Unit,
    onOpenReputation: () -> Unit,
    onOpenHelp: () -> Unit,
    onOpenTerms: () -> Unit,
    onOpenPayouts: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the screen is at least STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The same load serves as both the resume refresh and the Retry action.
    RefreshOnResume(onRefresh = viewModel::load)
    // Every view-model action is passed as a method reference, so ProfileScreen never sees the
    // view model.
    ProfileScreen(
        uiState = uiState,
        onNotifications = onOpenNotifications,
        onRetry = viewModel::load,
        onOpenSwapHistory = onOpenSwapHistory,
        onOpenReputation = onOpenReputation,
        onOpenHelp = onOpenHelp,
        onOpenTerms = onOpenTerms,
        onGroupMembershipChange = viewModel::setGoogleGroupMembership,
        onRequestDelete = viewModel::requestDelete,
        onDismissDelete = viewModel::dismissDelete,
        onConfirmDelete = viewModel::deleteAccountData,
        onSignOut = viewModel::signOut,
        onMessageShown = viewModel::clearMessage,
    )
}

/**
 * This composable is stateless: the dialog, banners, switch and rows all follow flags in uiState,
 * and every tap leaves through a callback.
 */
@Composable
fun ProfileScreen(
    uiState: ProfileUiState,
    onNotifications: () -> Unit,
    onRetry: () -> Unit,
    onOpenSwapHistory: () -> Unit,
    onOpenReputation: () -> Unit,
    onOpenHelp: () -> Unit,
    onOpenTerms: () -> Unit,
    onGroupMembershipChange: (Boolean) -> Unit,
    onRequestDelete: () -> Unit,
    onDismissDelete: () -> Unit,
    onConfirmDelete: () -> Unit,
    onSignOut: () -> Unit,
    onMessageShown: () -> Unit,
) {
    // The host is remembered so it survives recomposition, and MessageSnackbar shows
    // uiState.message in it before calling onMessageShown.
    val snackbarHostState = remember { SnackbarHostState() }
    MessageSnackbar(uiState.message, snackbarHostState, onMessageShown)
    // The dialog stays up for as long as the flag is true. A tap outside, back and Cancel all call
    // onDismissDelete, so the view model decides when it closes.
    if (uiState.showDeleteConfirmation) {
        AlertDialog(
            onDismissRequest = onDismissDelete,
            title = { Text("Delete your data?") },
            text = { Text("Your listings, swaps, evidence and notifications are removed. This cannot be undone.") },
            confirmButton = { TextButton(onClick = onConfirmDelete) { Text("Delete", color = TestSwapColors.red) } },
            dismissButton = { TextButton(onClick = onDismissDelete) { Text("Cancel") } },
        )
    }
    TestSwapScaffold(
        topBar = {
            Column {
                BrandHeader(uiState.unreadNotifications, onNotifications)
                ScreenTitle("Profile", "Your account, reputation and settings.")
            }
        },
        snackbarHostState = snackbarHostState,
    ) { padding ->
        val user = uiState.user
        // Items added after the when block appear whether the profile is loading, failed or
        // loaded.
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The demo banner sits above the loading and error views, so a demo session is flagged
            // even before the profile arrives.
            if (uiState.isDemoSession) item { DemoSessionBanner() }
            when {
                // Loading wins over a held user, so the user card is not shown while isLoading is
                // true.
                uiState.isLoading -> item { LoadingState() }
                // A fixed text stands in when error is null.
                user == null -> item { ErrorState(uiState.error ?: "Your profile could not be loaded.", onRetry) }
                else -> {
                    item { UserCard(user) }
                    // The toxic-rating banner sits between the user card and the figures, and only
                    // for users with isToxic set.
                    if (user.isToxic) item { ToxicRatingBanner() }
                    item { UserFigures(user, onOpenReputation, onOpenSwapHistory) }
                    // Four navigation rows are separated by dividers, and each row passes its
                    // callback straight up.
                    item {
                        SurfaceCard {
                            ProfileRow(TestSwapIcons.swaps, "Swap History", onOpenSwapHistory)
                            HorizontalDivider(color = TestSwapColors.border)
                            ProfileRow(TestSwapIcons.star, "Reputation", onOpenReputation)
                            HorizontalDivider(color = TestSwapColors.border)
                            ProfileRow(TestSwapIcons.support, "Help & FAQ", onOpenHelp)
                            HorizontalDivider(color = TestSwapColors.border)
                            ProfileRow(TestSwapIcons.shield, "Terms of Service", onOpenTerms)
                        }
                    }
                    item {
                        SurfaceCard {
                            Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                                Icon(TestSwapIcons.group, null, Modifier.size(20.dp), tint = TestSwapColors.blue)
                                Spacer(Modifier.width(12.dp))
                                Column(Modifier.weight(1f)) {
                                    Text("Google Group member", color = TestSwapColors.navy, style = MaterialTheme.typography.titleSmall)
                                    Text(
                                        "Needed to install closed testing builds.",
                                        color = TestSwapColors.muted,
                                        style = MaterialTheme.typography.labelSmall,
                                    )
                                }
                                // The switch is controlled by user.joinedGoogleGroup, so it moves
                                // only after the view model updates the user. It is disabled while
                                // isUpdatingGroup so a second toggle cannot start before the first
                                // finishes.
                                Switch(
                                    checked = user.joinedGoogleGroup,
                                    onCheckedChange = onGroupMembershipChange,
                                    enabled = !uiState.isUpdatingGroup,
                                    colors = SwitchDefaults.colors(checkedTrackColor = TestSwapColors.blue),
                                )
                            }
                        }
                    }
                    item {
                        // Tapping this card only requests confirmation, and nothing is removed
                        // until the dialog's Delete calls onConfirmDelete.
                        SurfaceCard(onClick = onRequestDelete) {
                            Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                                Icon(TestSwapIcons.cancel, null, Modifier.size(20.dp), tint = TestSwapColors.red)
                                Spacer(Modifier.width(12.dp))
                                Column {
                                    Text("Delete my data", color = TestSwapColors.red, style = MaterialTheme.typography.titleSmall)
                                    Text(
                                        "Remove your listings, swaps and evidence",
                                        color = TestSwapColors.muted,
                                        style = MaterialTheme.typography.labelSmall,
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // Sign-out is offered in every state, including loading and error.
            item { SurfaceCard(onClick = onSignOut) { LogOutSection() } }
            // Build info is always the last item.
            item { BuildInfoText() }
        }
    }
}

@Composable
private fun UserCard(user: TestSwapUser) {
    SurfaceCard {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // A fixed seed of 0 is passed for every user, unlike listings, which pass their own
            // iconSeed.
            AppIconTile(name = user.displayName, seed = 0, size = 60.dp, imageUrl = user.avatarUrl)
            Spacer(Modifier.width(14.dp))
            Column(Modifier.weight(1f)) {
                Text(user.displayName, color = TestSwapColors.navy, style = MaterialTheme.typography.titleLarge)
                Text(user.email, color = TestSwapColors.muted, style = MaterialTheme.typography.bodySmall)
                Text(user.role, color = TestSwapColors.slate, style = MaterialTheme.typography.bodySmall)
                // The Verified pill appears only for verified users, under the role line.
                if (user.isVerified) {
                    Spacer(Modifier.height(6.dp))
                    Pill("Verified", TestSwapColors.greenSoft, TestSwapColors.green, TestSwapIcons.checkCircle)
                }
            }
        }
    }
}

/**
 * Lays out a two-by-two grid of StatTiles sharing each row through weight(1f). The rating tile
 * opens reputation, two tiles open swap history, and the active-swaps tile has no click handler.
 */
@Composable
private fun UserFigures(user: TestSwapUser, onOpenReputation: () -> Unit, onOpenSwapHistory: () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // The review count goes into the label, so 12 reviews reads "Rating · 12 reviews",
            // while ratingLabel is shown as it comes.
            StatTile(
                label = "Rating · ${user.reviewCount} reviews",
                value = user.ratingLabel,
                icon = TestSwapIcons.star,
                accent = TestSwapColors.amber,
                accentSoft = TestSwapColors.amberSoft,
                onClick = onOpenReputation,
                modifier = Modifier.weight(1f),
            )
            // A percent sign is appended, so a completionRate of 85 shows as "85%".
            StatTile(
                label = "Completion rate",
                value = "${user.completionRate}%",
                icon = TestSwapIcons.checkCircle,
                accent = TestSwapColors.green,
                accentSoft = TestSwapColors.greenSoft,
                onClick = onOpenSwapHistory,
                modifier = Modifier.weight(1f),
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            StatTile(
                label = "Completed swaps",
                value = user.completedSwaps.toString(),
                icon = TestSwapIcons.swaps,
                accent = TestSwapColors.blue,
                accentSoft = TestSwapColors.blueSoft,
                onClick = onOpenSwapHistory,
                modifier = Modifier.weight(1f),
            )
            // The active-swaps tile passes null for onClick, so it has no tap action.
            StatTile(
                label = "Active swaps",
                value = user.activeSwaps.toString(),
                icon = TestSwapIcons.clock,
                accent = TestSwapColors.blue,
                accentSoft = TestSwapColors.blueSoft,
                onClick = null,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

@Composable
private fun ProfileRow(icon: ImageVector, title: String, onClick: () -> Unit) {
    // clickable comes before padding, so the 14 dp padding is inside the touch area and the whole
    // row responds to taps.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(20.dp), tint = TestSwapColors.blue)
        Spacer(Modifier.width(12.dp))
        // The title takes weight(1f), which pushes the chevron to the end of the row.
        Text(title, Modifier.weight(1f), color = TestSwapColors.navy, style = MaterialTheme.typography.titleSmall)
        Icon(TestSwapIcons.chevronRight, null, Modifier.size(20.dp), tint = TestSwapColors.faint)
    }
}
