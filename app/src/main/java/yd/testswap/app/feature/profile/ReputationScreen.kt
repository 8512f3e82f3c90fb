/*
 * Shows the user's reputation. ReputationRoute collects the view model's state in a
 * lifecycle-aware way and hands it, together with the view model's load method as the retry
 * action, to ReputationScreen. ReputationScreen picks one of three states: loading, error or
 * content. The content is a lazy list with a summary card, a section label, and then either the
 * score-change rows or an empty message. RatingEventRow colours each event green or red by the
 * sign of its delta.
 */
package yd.testswap.app.feature.profile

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
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.Locale
import yd.testswap.app.core.designsystem.TestSwapColors
import yd.testswap.app.core.designsystem.TestSwapIcons
import yd.testswap.app.core.designsystem.components.DetailHeader
import yd.testswap.app.core.designsystem.components.ErrorState
import yd.testswap.app.core.designsystem.components.LoadingState
import yd.testswap.app.core.designsystem.components.Pill
import yd.testswap.app.core.designsystem.components.SurfaceCard
import yd.testswap.app.core.designsystem.components.TestSwapScaffold
import yd.testswap.app.core.model.RatingEvent
import yd.testswap.app.core.model.formatDate

@Composable
fun ReputationRoute(onBack: () -> Unit, viewModel: ReputationViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The bound reference viewModel::load is the Retry action, so retrying repeats the view
    // model's own load.
    ReputationScreen(state, onBack, viewModel::load)
}

@Composable
fun ReputationScreen(uiState: ReputationUiState, onBack: () -> Unit, onRetry: () -> Unit) {
    TestSwapScaffold(topBar = { DetailHeader("Reputation", onBack) }) { padding ->
        val reputation = uiState.reputation
        when {
            // Loading is checked first, so any reputation already held stays hidden while a load
            // runs.
            uiState.isLoading -> LoadingState(Modifier.padding(padding))
            // A load that ends without data shows its error with a Retry button.
            reputation == null -> ErrorState(uiState.error ?: "Your reputation could not be loaded.", onRetry, Modifier.padding(padding))
            else -> LazyColumn(Modifier.fillMaxSize().padding(padding), contentPadding = PaddingValues(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                item {
                    SurfaceCard {
                        Column(Modifier.fillMaxWidth().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                            Box(Modifier.size(76.dp).clip(CircleShape).background(TestSwapColors.blueSoft), contentAlignment = Alignment.Center) {
                                // The star is decorative, so it has no content description.
                                Icon(TestSwapIcons.star, null, Modifier.size(36.dp), TestSwapColors.blue)
                            }
                            Spacer(Modifier.height(12.dp))
                            // Locale.US keeps a dot as the decimal separator whatever the device
                            // locale is. For example, 4.26 shows as "4.3".
                            Text(String.format(Locale.US, "%.1f", reputation.rating), style = MaterialTheme.typography.displaySmall, color = TestSwapColors.navy)
                            Text("${reputation.reviewCount} reviews · starts at 5.0", style = MaterialTheme.typography.bodySmall, color = TestSwapColors.muted)
                            // The threshold is inclusive, so a rating of exactly 1.0 shows the
                            // warning pill.
                            if (reputation.rating <= 1.0) {
                                Spacer(Modifier.height(10.dp))
                                Pill("Toxic rating", TestSwapColors.redSoft, TestSwapColors.red, TestSwapIcons.warning)
                            }
                        }
                    }
                }
                // This spacer adds 4dp on top of the list's 12dp item spacing, which sets the
                // section label further below the card.
                item { Spacer(Modifier.height(4.dp)) }
                item { Text("Score changes", color = TestSwapColors.muted, style = MaterialTheme.typography.labelLarge) }
                // Rows are keyed by event id, and Compose's lazy lists reject duplicate keys, so
                // ids must be unique within the list.
                if (reputation.events.isEmpty()) item { Text("No score changes yet.", color = TestSwapColors.muted, style = MaterialTheme.typography.bodyMedium) }
                else items(reputation.events, key = { it.id }) { event -> RatingEventRow(event) }
            }
        }
    }
}

@Composable
private fun RatingEventRow(event: RatingEvent) {
    // A zero delta counts as positive: it gets the green check and shows as "+0.0".
    val isPositive = event.delta >= 0
    SurfaceCard {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.size(36.dp).clip(CircleShape)
                    .background(if (isPositive) TestSwapColors.greenSoft else TestSwapColors.redSoft),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    if (isPositive) TestSwapIcons.checkCircle else TestSwapIcons.warning,
                    null,
                    Modifier.size(18.dp),
                    if (isPositive) TestSwapColors.green else TestSwapColors.red,
                )
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column all the leftover width, which pins the delta to the
            // row's right edge.
            Column(Modifier.weight(1f)) {
                Text(event.reason, style = MaterialTheme.typography.titleSmall, color = TestSwapColors.navy)
                Text(formatDate(event.createdAt), style = MaterialTheme.typography.labelSmall, color = TestSwapColors.faint)
            }
            // Negative values already carry a minus sign from the format, so only non-negative
            // ones get a "+" prefix. For example, 0.5 shows as "+0.5" and -2.5 as "-2.5".
            Text(
                (if (isPositive) "+" else "") + String.format(Locale.US, "%.1f", event.delta),
                style = MaterialTheme.typography.titleMedium,
                color = if (isPositive) TestSwapColors.green else TestSwapColors.red,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
