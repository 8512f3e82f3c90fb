/*
 * Renders the notification list. NotificationsRoute collects NotificationsViewModel state and
 * wires mark-all-read and retry to it, while opening a swap is left to the caller.
 * NotificationsScreen shows one of four states inside a single LazyColumn: loading, error, empty
 * or the list, with loading checked first and error before empty. Each row's look comes from its
 * kind's NotificationStyle and from isRead, which switches border, background, title weight and
 * the unread dot.
 */
package yd.testswap.app.feature.notifications

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import yd.testswap.app.core.designsystem.TestSwapColors
import yd.testswap.app.core.designsystem.TestSwapIcons
import yd.testswap.app.core.designsystem.components.DetailHeader
import yd.testswap.app.core.designsystem.components.ErrorState
import yd.testswap.app.core.designsystem.components.GhostButton
import yd.testswap.app.core.designsystem.components.SurfaceCard
import yd.testswap.app.core.designsystem.components.TestSwapScaffold
import yd.testswap.app.core.model.NotificationItem
import yd.testswap.app.core.model.NotificationKind

@Composable
fun NotificationsRoute(
    onBack: () -> Unit,
    onOpenSwap: (String) -> Unit,
    viewModel: NotificationsViewModel = hiltViewModel(),
) {
    // Only markAllRead and load reach the view model from here, and swap navigation goes straight
    // to onOpenSwap.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    NotificationsScreen(
        uiState = state,
        onBack = onBack,
        onMarkAllRead = viewModel::markAllRead,
        onOpenSwap = onOpenSwap,
        onRetry = viewModel::load,
    )
}

@Composable
fun NotificationsScreen(
    uiState: NotificationsUiState,
    onBack: () -> Unit,
    onMarkAllRead: () -> Unit,
    onOpenSwap: (String) -> Unit,
    onRetry: () -> Unit,
) {
    // The whole screen is one LazyColumn, so the loading, error and empty views are single items
    // inside it.
    TestSwapScaffold(topBar = { DetailHeader("Notifications", onBack) }) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentPadding = PaddingValues(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            when {
                // isLoading wins over both error and items, so nothing else shows while it is
                // true.
                uiState.isLoading -> item(content = ComposableSingletonsNotificationsScreenKt.loadingItem)
                // An error is shown only when not loading, even if old items are still held.
                uiState.error != null -> item { ErrorState(uiState.error, onRetry) }
                // The empty view is used only after a load that produced neither error nor items.
                uiState.items.isEmpty() -> item(content = ComposableSingletonsNotificationsScreenKt.emptyItem)
                else -> {
                    // The mark-all-read action appears only when the unread count in state is
                    // above zero, and the count is read from uiState rather than from items here.
                    if (uiState.unread > 0) {
                        item {
                            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                                GhostButton(text = "Mark all read", onClick = onMarkAllRead)
                            }
                        }
                    }
                    // Rows are keyed by id, which must be unique, because LazyColumn rejects
                    // duplicate keys.
                    items(uiState.items, key = { it.id }) { item ->
                        // Only notifications about a swap open something.
                        NotificationRow(item = item, onClick = item.swapId?.let { swapId -> { onOpenSwap(swapId) } })
                    }
                }
            }
        }
    }
}

@Composable
private fun NotificationRow(item: NotificationItem, onClick: (() -> Unit)?) {
    // The style is looked up from the kind on every composition of the row.
    val style = item.kind.style()
    // Unread rows get the soft blue border and the surface background, and read rows drop back to
    // the plain border and white.
    SurfaceCard(
        onClick = onClick,
        border = if (item.isRead) TestSwapColors.border else TestSwapColors.blueSoft,
        background = if (item.isRead) TestSwapColors.white else TestSwapColors.surface,
    ) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.Top) {
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .clip(RoundedCornerShape(11.dp))
                    .background(style.background),
                contentAlignment = Alignment.Center,
            ) {
                Icon(style.icon, contentDescription = null, tint = style.tint, modifier = Modifier.size(19.dp))
            }
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = item.title,
                    color = TestSwapColors.navy,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = if (item.isRead) FontWeight.Normal else FontWeight.SemiBold,
                )
                Text(item.message, color = TestSwapColors.muted, style = MaterialTheme.typography.bodySmall)
                Spacer(Modifier.height(4.dp))
                Text(item.ageLabel(), color = TestSwapColors.faint, style = MaterialTheme.typography.labelSmall)
            }
            // The dot has no text, so the semantics description lets screen readers announce
            // "Unread".
            if (!item.isRead) {
                Box(
                    modifier = Modifier
                        .padding(start = 8.dp, top = 6.dp)
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(TestSwapColors.blue)
                        .semantics { contentDescription = "Unread" },
                )
            }
        }
    }
}

/**
 * The when has no else branch, so as an expression it must cover every kind, and a new kind will
 * not compile until a branch is added here. Each branch pairs an icon with a strong color for the
 * glyph and a soft one for its tile.
 */
private fun NotificationKind.style(): NotificationStyle = when (this) {
    NotificationKind.SWAP_REQUEST -> NotificationStyle(TestSwapIcons.swaps, TestSwapColors.blue, TestSwapColors.blueSoft)
    NotificationKind.EVIDENCE_SUBMITTED -> NotificationStyle(TestSwapIcons.publish, TestSwapColors.blue, TestSwapColors.blueSoft)
    NotificationKind.SWAP_COMPLETED -> NotificationStyle(TestSwapIcons.checkCircle, TestSwapColors.green, TestSwapColors.greenSoft)
    NotificationKind.DEADLINE_REMINDER -> NotificationStyle(TestSwapIcons.clock, TestSwapColors.amber, TestSwapColors.amberSoft)
    NotificationKind.DEADLINE_APPROACHING -> NotificationStyle(TestSwapIcons.warning, TestSwapColors.red, TestSwapColors.redSoft)
    NotificationKind.NEW_MESSAGE -> NotificationStyle(TestSwapIcons.info, TestSwapColors.blue, TestSwapColors.blueSoft)
    NotificationKind.RATING_UPDATE -> NotificationStyle(TestSwapIcons.star, TestSwapColors.amber, TestSwapColors.amberSoft)
    NotificationKind.SUPPORT -> NotificationStyle(TestSwapIcons.support, TestSwapColors.slate, TestSwapColors.surfaceStrong)
}
