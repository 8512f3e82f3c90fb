/*
 * Shows a single swap. The route collects SwapDetailsViewModel state, reloads it each time the
 * screen resumes, and binds every view model action to a callback of the stateless
 * SwapDetailsScreen, which takes only state and lambdas. The screen builds one LazyColumn holding
 * an error, a spinner or the swap's cards, task lists, evidence thumbnails and action buttons.
 * Over that list it shows the approve and report dialogs whenever their state flags are true.
 * Which buttons appear is decided by flags on the UI state; the private helpers only lay out what
 * they are given.
 */
package yd.testswap.app.feature.swaps

import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import java.io.File
import yd.testswap.app.core.designsystem.TestSwapColors
import yd.testswap.app.core.designsystem.TestSwapIcons
import yd.testswap.app.core.designsystem.components.AppIconTile
import yd.testswap.app.core.designsystem.components.BrandHeader
import yd.testswap.app.core.designsystem.components.DetailHeader
import yd.testswap.app.core.designsystem.components.ErrorState
import yd.testswap.app.core.designsystem.components.GhostButton
import yd.testswap.app.core.designsystem.components.LoadingState
import yd.testswap.app.core.designsystem.components.OutlineActionButton
import yd.testswap.app.core.designsystem.components.PrimaryButton
import yd.testswap.app.core.designsystem.components.ProgressBar
import yd.testswap.app.core.designsystem.components.StatusChip
import yd.testswap.app.core.designsystem.components.SurfaceCard
import yd.testswap.app.core.designsystem.components.TestSwapScaffold
import yd.testswap.app.core.model.Swap
import yd.testswap.app.core.model.SwapRole
import yd.testswap.app.core.model.SwapStatus
import yd.testswap.app.core.model.TestTask
import yd.testswap.app.core.ui.MessageSnackbar
import yd.testswap.app.core.ui.RefreshOnResume
import yd.testswap.app.feature.home.sampleDataBanner

@Composable
fun SwapDetailsRoute(
    onBack: () -> Unit,
    onOpenNotifications: () -> Unit,
    onOpenUploadEvidence: (String) -> Unit,
    onOpenListing: (String) -> Unit,
    viewModel: SwapDetailsViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least started, and gives
    // the latest value again on return.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Reloading on resume shows the evidence and status that the upload screen just changed.
    RefreshOnResume(viewModel::load)
    // The upload callback reads state.swapId when it is clicked, so it uses the id from the state
    // current at that moment. Listing navigation gets its id inside the screen.
    SwapDetailsScreen(
        uiState = state,
        onBack = onBack,
        onNotifications = onOpenNotifications,
        onRetry = viewModel::load,
        onToggleTask = viewModel::toggleTask,
        onAccept = viewModel::acceptSwap,
        onDecline = viewModel::declineSwap,
        onUploadEvidence = { onOpenUploadEvidence(state.swapId) },
        onRequestApprove = viewModel::requestApprove,
        onDismissApprove = viewModel::dismissApprove,
        onApprove = viewModel::approveEvidence,
        onOpenReport = viewModel::openReport,
        onDismissReport = viewModel::dismissReport,
        onReportChange = viewModel::updateReport,
        onSubmitReport = viewModel::submitReport,
        onOpenListing = onOpenListing,
        onMessageShown = viewModel::clearMessage,
    )
}

@Composable
fun SwapDetailsScreen(
    uiState: SwapDetailsUiState,
    onBack: () -> Unit,
    onNotifications: () -> Unit,
    onRetry: () -> Unit,
    onToggleTask: (String, Boolean) -> Unit,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    onUploadEvidence: () -> Unit,
    onRequestApprove: () -> Unit,
    onDismissApprove: () -> Unit,
    onApprove: () -> Unit,
    onOpenReport: () -> Unit,
    onDismissReport: () -> Unit,
    onReportChange: (String) -> Unit,
    onSubmitReport: () -> Unit,
    onOpenListing: (String) -> Unit,
    onMessageShown: () -> Unit,
) {
    // remember keeps one SnackbarHostState across recompositions; a new one on each pass would
    // drop a snackbar that is showing.
    val snackbarHostState = remember { SnackbarHostState() }
    // MessageSnackbar receives the message together with the callback that the route binds to the
    // view model's clearMessage.
    MessageSnackbar(uiState.message, snackbarHostState, onMessageShown)
    TestSwapScaffold(
        topBar = {
            // Padding the column consumes the status bar inset, so the two headers do not both add it.
            Column(Modifier.statusBarsPadding()) {
                // The unread count and the notifications callback both come from the route.
                BrandHeader(uiState.unreadNotifications, onNotifications)
                DetailHeader(title = "Swap Details", onBack = onBack)
            }
        },
        snackbarHostState = snackbarHostState,
    ) { padding ->
        val swap = uiState.swap
        // The scaffold's padding is applied here so the list starts below the two stacked headers.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = PaddingValues(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The demo banner sits above every other item, including the error and loading states.
            if (uiState.isDemoMode) item { sampleDataBanner() }
            when {
                // Branch order matters: the full error view appears only while no swap is loaded.
                // Once a swap is present, a later errorMessage leaves the content on screen.
                swap == null && uiState.errorMessage != null -> item { ErrorState(uiState.errorMessage, onRetry) }
                // No swap and no error is treated as a load still running, and this includes the
                // initial state.
                swap == null -> item { LoadingState() }
                else -> {
                    item { SwapSummaryCard(swap) }
                    item { SwapProgressCard(swap) }
                    item { SectionLabel("My tasks") }
                    // Keys are the label with a list prefix, so a label shared by a task of mine
                    // and a partner task does not clash. Labels must still be unique within each
                    // list, because LazyColumn rejects duplicate keys. The label is also what the
                    // toggle sends to the view model to name the task.
                    items(swap.myTasks, key = { "my-${it.label}" }) { task ->
                        TaskRow(task, onCheckedChange = { done -> onToggleTask(task.label, done) })
                    }
                    item { SectionLabel("${swap.partnerName}'s tasks") }
                    // Partner rows get no callback, so they show progress but cannot change it.
                    items(swap.partnerTasks, key = { "partner-${it.label}" }) { task ->
                        TaskRow(task, onCheckedChange = null)
                    }
                    item {
                        // The count covers every evidence item, including items with neither a
                        // path nor a URL, so it can exceed the thumbnails. Three items, one of
                        // them empty, read "3 screenshot(s)" above two images.
                        DetailRow(TestSwapIcons.checkCircle, "Evidence", "${swap.evidence.size} screenshot(s)")
                    }
                    // Only items that have something to load get a thumbnail; the row is left out
                    // entirely when none do.
                    val shownEvidence = swap.evidence.filter { it.localPath != null || it.remoteUrl != null }
                    if (shownEvidence.isNotEmpty()) item {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // The index comes from the filtered list, so descriptions number the
                            // visible thumbnails 1 to n without gaps.
                            shownEvidence.forEachIndexed { index, evidence ->
                                AsyncImage(
                                    model = evidence.localPath?.let(::File) ?: evidence.remoteUrl,
                                    contentDescription = "Screenshot ${index + 1}",
                                    modifier = Modifier.size(56.dp).background(TestSwapColors.surfaceStrong),
                                    contentScale = ContentScale.Crop,
                                )
                            }
                        }
                    }
                    item {
                        // The listing callback binds swap.listingId here, so SwapActions needs no
                        // id parameter.
                        SwapActions(
                            swap = swap,
                            uiState = uiState,
                            onAccept = onAccept,
                            onDecline = onDecline,
                            onUploadEvidence = onUploadEvidence,
                            onRequestApprove = onRequestApprove,
                            onOpenReport = onOpenReport,
                            onOpenListing = { onOpenListing(swap.listingId) },
                        )
                    }
                }
            }
        }
    }

    // Both dialogs sit outside the scaffold and draw over it. Cancel and a tap outside both call
    // onDismissApprove, and only Approve calls onApprove.
    if (uiState.showApproveConfirmation) {
        AlertDialog(
            onDismissRequest = onDismissApprove,
            title = { Text("Approve evidence?") },
            text = { Text("Approving completes the swap. The screenshots are then deleted from storage.") },
            confirmButton = { TextButton(onClick = onApprove) { Text("Approve") } },
            dismissButton = { TextButton(onClick = onDismissApprove) { Text("Cancel") } },
        )
    }

    // The report text lives in the view model: the field shows reportText and sends each edit
    // through onReportChange.
    if (uiState.showReportSheet) {
        AlertDialog(
            onDismissRequest = onDismissReport,
            // Sized by its padding instead of the platform dialog width, which kept the text field's
            // layout from settling under Robolectric.
            properties = DialogProperties(usePlatformDefaultWidth = false),
            modifier = Modifier.padding(24.dp),
            title = { Text("Report an issue with this swap") },
            text = {
                Column {
                    // Opening this dialog does not depend on the swap's status or on the busy
                    // flag.
                    Text("Describe the technical problem. Support reviews every report and can adjust ratings.")
                    Spacer(Modifier.height(12.dp))
                    OutlinedTextField(
                        value = uiState.reportText,
                        onValueChange = onReportChange,
                        placeholder = { Text("What went wrong?") },
                        minLines = 3,
                    )
                    Spacer(Modifier.height(6.dp))
                    // The length hint is text only; nothing here disables Send for shorter input.
                    Text("At least 10 characters.", color = TestSwapColors.muted, style = MaterialTheme.typography.bodySmall)
                }
            },
            confirmButton = { TextButton(onClick = onSubmitReport) { Text("Send report") } },
            dismissButton = { TextButton(onClick = onDismissReport) { Text("Cancel") } },
        )
    }
}

/**
 * Header card with the app identity, status chip and four label-value rows built from the swap.
 */
@Composable
private fun SwapSummaryCard(swap: Swap) {
    SurfaceCard {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                AppIconTile(name = swap.appName, seed = swap.appIconSeed, size = 56.dp, imageUrl = swap.appIconUrl)
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Text(swap.appName, color = TestSwapColors.navy, style = MaterialTheme.typography.titleLarge)
                    Text(swap.appCategory, color = TestSwapColors.muted, style = MaterialTheme.typography.bodySmall)
                }
                StatusChip(swap.status)
            }
            // Any role other than TESTER is shown as "App owner".
            DetailRow(TestSwapIcons.profile, "Your role", if (swap.role == SwapRole.TESTER) "Tester" else "App owner")
            DetailRow(TestSwapIcons.group, "Partner", "${swap.partnerName} · ${swap.partnerRating}★")
            // A pending swap shows a waiting text instead of a deadline, so deadlineLabel is not
            // called for it.
            DetailRow(
                TestSwapIcons.calendar,
                "Deadline",
                if (swap.status == SwapStatus.PENDING) "Awaiting acceptance" else swap.deadlineLabel(),
            )
            // Time left is shown only while the status counts as active; every other status shows
            // a dash.
            DetailRow(TestSwapIcons.clock, "Time left", if (swap.status.isActive) swap.remainingLabel() else "—")
        }
    }
}

/**
 * The percentage, bar fill and task counts are all read from properties of Swap; this card
 * computes nothing itself.
 */
@Composable
private fun SwapProgressCard(swap: Swap) {
    SurfaceCard {
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "Progress",
                    color = TestSwapColors.navy,
                    style = MaterialTheme.typography.titleSmall,
                    modifier = Modifier.weight(1f),
                )
                Text("${swap.progressPercent}%", color = TestSwapColors.blue, style = MaterialTheme.typography.labelLarge)
            }
            Spacer(Modifier.height(8.dp))
            ProgressBar(progress = swap.progress, modifier = Modifier.fillMaxWidth())
            Spacer(Modifier.height(6.dp))
            Text(
                text = "${swap.doneTasks} of ${swap.totalTasks} tasks done",
                color = TestSwapColors.muted,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Shows the status-dependent buttons, followed by two buttons that are always present. Accept and
 * Approve show a spinner while busy, whereas Decline and Upload only turn disabled.
 */
@Composable
private fun SwapActions(
    swap: Swap,
    uiState: SwapDetailsUiState,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    onUploadEvidence: () -> Unit,
    onRequestApprove: () -> Unit,
    onOpenReport: () -> Unit,
    onOpenListing: () -> Unit,
) {
    // A single flag covers every action, so while any request runs, Accept, Decline, Upload and
    // Approve are all disabled together.
    val busy = uiState.isActionLoading
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        if (uiState.canRespondToRequest) {
            PrimaryButton(text = "Accept swap", onClick = onAccept, enabled = !busy, loading = busy)
            OutlinedButton(onClick = onDecline, enabled = !busy, modifier = Modifier.fillMaxWidth()) { Text("Decline") }
        }
        if (uiState.canUploadEvidence) {
            PrimaryButton(text = "Upload evidence", onClick = onUploadEvidence, icon = TestSwapIcons.publish, enabled = !busy)
        }
        // This button only opens the confirmation dialog; the approval call is made from that
        // dialog's Approve button.
        if (uiState.canApprove) {
            PrimaryButton(
                text = "Approve evidence",
                onClick = onRequestApprove,
                icon = TestSwapIcons.checkCircle,
                enabled = !busy,
                loading = busy,
            )
        }
        // The listing and report buttons appear for every status and stay enabled while an action
        // is running.
        OutlineActionButton(text = "Open ${swap.appName} listing", onClick = onOpenListing)
        GhostButton(text = "Report an issue with this swap", onClick = onOpenReport, color = TestSwapColors.red)
    }
}

@Composable
private fun SectionLabel(text: String) {
    Text(text, color = TestSwapColors.navy, style = MaterialTheme.typography.titleMedium)
}

/**
 * One row per task. When a callback is given, the whole row becomes the tap target.
 */
@Composable
private fun TaskRow(task: TestTask, onCheckedChange: ((Boolean) -> Unit)?) {
    // Partner tasks pass no callback, so their rows only show the state.
    val toggle = if (onCheckedChange == null) Modifier else {
        // toggleable hands the callback the opposite of isDone, and Role.Checkbox lets
        // accessibility services announce the row as a checkbox.
        Modifier.toggleable(value = task.isDone, role = Role.Checkbox, onValueChange = onCheckedChange)
    }
    Row(modifier = Modifier.fillMaxWidth().then(toggle), verticalAlignment = Alignment.CenterVertically) {
        // A null onCheckedChange makes the checkbox display-only, so taps reach the row's
        // toggleable instead of being caught by the box.
        Checkbox(checked = task.isDone, onCheckedChange = null, colors = CheckboxDefaults.colors(checkedColor = TestSwapColors.blue))
        Text(task.label, color = TestSwapColors.navy, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * Label-value row; the label's weight pushes the value to the right edge.
 */
@Composable
private fun DetailRow(icon: ImageVector, label: String, value: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The icon is decorative, so it has no content description.
        Icon(icon, null, Modifier.size(16.dp), tint = TestSwapColors.faint)
        Spacer(Modifier.width(8.dp))
        Text(label, color = TestSwapColors.muted, style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(1f))
        Text(value, color = TestSwapColors.navy, style = MaterialTheme.typography.bodyMedium)
    }
}
