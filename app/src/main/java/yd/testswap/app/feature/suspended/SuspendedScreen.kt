/*
 * Shows the locked-out screen for a suspended account, with an appeal form, a support email action
 * and a log-out action. SuspendedRoute collects SuspendedUiState from the view model and turns its
 * methods and the email intent into plain callbacks. SuspendedScreen only draws from that state
 * and reports user actions upward. Appeal text goes out through onAppealChange and comes back as
 * uiState.appealText, so the field shows only what the view model keeps. Once appealSent is true,
 * the form is swapped for a confirmation banner.
 */
package yd.testswap.app.feature.suspended

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import yd.testswap.app.core.designsystem.TestSwapColors
import yd.testswap.app.core.designsystem.TestSwapIcons
import yd.testswap.app.core.designsystem.components.FormError
import yd.testswap.app.core.designsystem.components.GhostButton
import yd.testswap.app.core.designsystem.components.InfoBanner
import yd.testswap.app.core.designsystem.components.LoadingState
import yd.testswap.app.core.designsystem.components.PrimaryButton
import yd.testswap.app.core.designsystem.components.SurfaceCard
import yd.testswap.app.core.designsystem.components.TestSwapWordmark
import yd.testswap.app.core.model.formatDate

/**
 * Entry point used by navigation; the view model defaults to the Hilt-provided instance, so
 * callers normally pass only onBack.
 */
@Composable
fun SuspendedRoute(onBack: () -> Unit, viewModel: SuspendedViewModel = hiltViewModel()) {
    // Collection pauses while the lifecycle is below STARTED, and each new state triggers
    // recomposition of the screen below.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The context is read during composition and captured by the support lambda, because
    // startActivity cannot be called from the view model here.
    val context = LocalContext.current
    SuspendedScreen(
        uiState = uiState,
        onAppealChange = viewModel::onAppealChange,
        onSubmitAppeal = viewModel::submitAppeal,
        onContactSupport = {
            val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:support@helpdesk.example")
                putExtra(Intent.EXTRA_SUBJECT, "TestSwap account review")
                // If no user is loaded yet, the body falls back to the literal "unknown" in place
                // of the email.
                putExtra(Intent.EXTRA_TEXT, "My account (${uiState.user?.email ?: "unknown"}) was suspended. Please review my case.")
            }
            runCatching { context.startActivity(emailIntent) }
        },
        onSignOut = {
            viewModel.signOut()
            onBack()
        },
    )
}

/**
 * Stateless rendering of SuspendedUiState; every change flows out through the five callbacks and
 * nothing is stored here.
 */
@Composable
fun SuspendedScreen(
    uiState: SuspendedUiState,
    onAppealChange: (String) -> Unit,
    onSubmitAppeal: () -> Unit,
    onContactSupport: () -> Unit,
    onSignOut: () -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize().background(TestSwapColors.white)) {
        // While loading, the whole content is replaced by a centered spinner, so no buttons can be
        // pressed before the state arrives.
        if (uiState.isLoading) {
            LoadingState(modifier = Modifier.align(Alignment.Center))
        } else {
            // verticalScroll comes before statusBarsPadding and the horizontal padding, so both
            // insets apply inside the scrolling content and move with it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .statusBarsPadding()
                    .padding(horizontal = 24.dp),
            ) {
                Spacer(Modifier.height(16.dp))
                TestSwapWordmark()

                Spacer(Modifier.height(40.dp))
                // align(CenterHorizontally) is available because this Box sits in the Column's
                // scope; the circle is a 96dp clipped badge.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(96.dp)
                        .clip(CircleShape)
                        .background(TestSwapColors.redSoft),
                    contentAlignment = Alignment.Center,
                ) {
                    // The icon is decorative, so its contentDescription is null and the title text
                    // carries the meaning.
                    Icon(
                        imageVector = TestSwapIcons.shield,
                        contentDescription = null,
                        tint = TestSwapColors.red,
                        modifier = Modifier.size(46.dp),
                    )
                }
                Spacer(Modifier.height(20.dp))
                Text(
                    text = "Account Suspended",
                    color = TestSwapColors.navy,
                    style = MaterialTheme.typography.headlineSmall,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(Modifier.height(10.dp))
                Text(
                    text = "Your account has been suspended because testing evidence was not submitted before the deadline on three swaps.",
                    color = TestSwapColors.muted,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )

                Spacer(Modifier.height(24.dp))
                // Suspension details card (red tint)
                SurfaceCard(
                    border = Color.Transparent,
                    background = TestSwapColors.redSoft,
                ) {
                    Column {
                        SuspensionRow(
                            icon = TestSwapIcons.calendar,
                            label = "Suspension Duration",
                            value = "7 days",
                        )
                        // A 1dp divider inset by 14dp on each side, matching the row padding so it
                        // lines up with the row content.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 14.dp)
                                .height(1.dp)
                                .background(Color.White.copy(alpha = 0.6f)),
                        )
                        SuspensionRow(
                            icon = TestSwapIcons.clock,
                            label = "Account Will Be Restored On",
                            value = uiState.user?.suspendedUntil?.let { formatDate(it) } ?: "Pending review",
                        )
                    }
                }

                Spacer(Modifier.height(18.dp))
                InfoBanner(
                    title = "Need help?",
                    body = "If you believe this is a mistake or need to report a technical issue, contact our support team. Appeals are answered within 2 working days.",
                    icon = TestSwapIcons.info,
                )

                Spacer(Modifier.height(14.dp))
                // After a successful submit the input and button disappear, so the same appeal
                // cannot be sent twice from this screen.
                if (uiState.appealSent) {
                    InfoBanner(
                        title = "Appeal submitted",
                        body = "Your appeal is with our team. We'll email the address linked to your Google account.",
                        icon = TestSwapIcons.checkCircle,
                        bg = TestSwapColors.greenSoft,
                        border = TestSwapColors.green,
                        accent = TestSwapColors.green,
                    )
                } else {
                    // Controlled field: typing calls onAppealChange, and the shown value changes
                    // only when the view model emits new appealText.
                    OutlinedTextField(
                        value = uiState.appealText,
                        onValueChange = onAppealChange,
                        label = { Text("Write your appeal") },
                        modifier = Modifier.fillMaxWidth(),
                        minLines = 3,
                        shape = RoundedCornerShape(12.dp),
                    )
                    Spacer(Modifier.height(8.dp))
                    // loading is tied to isSubmitting, so the button shows progress while the view
                    // model's submit is in flight.
                    PrimaryButton(
                        text = "Submit appeal",
                        onClick = onSubmitAppeal,
                        loading = uiState.isSubmitting,
                    )
                }

                // The error is shown under either branch of the appeal block, so a failed submit
                // or sign-out message stays visible above the support button.
                uiState.errorMessage?.let {
                    Spacer(Modifier.height(10.dp))
                    FormError(text = it)
                }

                Spacer(Modifier.height(12.dp))
                PrimaryButton(
                    text = "Contact Support",
                    onClick = onContactSupport,
                    icon = TestSwapIcons.support,
                )
                Spacer(Modifier.height(4.dp))
                // The Row with centered arrangement keeps the ghost button at its own width in the
                // middle, not stretched.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                    GhostButton(text = "Log out", onClick = onSignOut, color = TestSwapColors.muted)
                }
                Spacer(Modifier.height(24.dp))
            }
        }
    }
}

/**
 * One icon-label-value line inside the suspension card; for example, label "Suspension Duration"
 * with value "7 days" draws the small muted label above the larger navy value, next to a 38dp
 * white rounded tile holding a 19dp red icon.
 */
@Composable
private fun SuspensionRow(icon: ImageVector, label: String, value: String) {
    Row(
        modifier = Modifier.padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Box(
            modifier = Modifier
                .size(38.dp)
                .clip(RoundedCornerShape(11.dp))
                .background(Color.White),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, contentDescription = null, tint = TestSwapColors.red, modifier = Modifier.size(19.dp))
        }
        Spacer(Modifier.width(12.dp))
        Column {
            Text(label, color = TestSwapColors.muted, style = MaterialTheme.typography.labelSmall)
            Text(value, color = TestSwapColors.navy, style = MaterialTheme.typography.titleMedium)
        }
    }
}
