/*
 * Renders the sign-in screen and binds it to a Hilt-provided LoginViewModel. LoginRoute collects
 * the view model's UI state, finds the hosting Activity from the composition's Context, and passes
 * two callbacks into the stateless LoginScreen. LoginScreen offers Google sign-in when Firebase is
 * configured, or a demo path with an explanatory banner when it is not. It also shows sign-in
 * progress and any error from that state. The findActivity extension walks wrapped Contexts so the
 * Google sign-in call gets an Activity, or null when none is in the chain.
 */
package yd.testswap.app.feature.auth

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import yd.testswap.app.core.designsystem.TestSwapColors
import yd.testswap.app.core.designsystem.TestSwapIcons
import yd.testswap.app.core.designsystem.components.FormError
import yd.testswap.app.core.designsystem.components.InfoBanner
import yd.testswap.app.core.designsystem.components.PrimaryButton
import yd.testswap.app.core.designsystem.components.SurfaceCard
import yd.testswap.app.core.designsystem.components.TestSwapWordmark

@Composable
fun LoginRoute(viewModel: LoginViewModel = hiltViewModel()) {
    // Collection pauses while the lifecycle is below STARTED, and each new emission recomposes the
    // screen with the latest state.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // LocalContext can be a ContextWrapper rather than the Activity itself, so it is unwrapped
    // here; the result may be null.
    val activity = LocalContext.current.findActivity()
    // Keying remember on viewModel and activity keeps each lambda the same object across
    // recompositions. The Google callback is rebuilt only if the Activity changes. The demo
    // callback needs no Activity, so it is keyed on viewModel alone.
    LoginScreen(
        uiState = state,
        onGoogleSignIn = remember(viewModel, activity) { { viewModel.signInWithGoogle(activity) } },
        onDemoSignIn = remember(viewModel) { viewModel::continueInDemoMode }
    )
}

@Composable
fun LoginScreen(uiState: LoginUiState, onGoogleSignIn: () -> Unit, onDemoSignIn: () -> Unit) {
    Box(Modifier.fillMaxSize().background(TestSwapColors.white)) {
        // The status-bar inset and side padding come after verticalScroll, so they apply to the
        // scrolled content and scroll with it.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .statusBarsPadding()
                .padding(horizontal = 24.dp)
        ) {
            Spacer(Modifier.height(26.dp))
            TestSwapWordmark()
            Spacer(Modifier.height(44.dp))

            Box(
                Modifier.size(72.dp).clip(RoundedCornerShape(22.dp)).background(TestSwapColors.blueSoft),
                contentAlignment = Alignment.Center
            ) {
                Icon(TestSwapIcons.swaps, null, Modifier.size(36.dp), tint = TestSwapColors.blue)
            }
            Spacer(Modifier.height(22.dp))
            Text("Test apps.\nSwap feedback.", color = TestSwapColors.navy, style = MaterialTheme.typography.displaySmall)
            Spacer(Modifier.height(10.dp))
            Text(
                "TestSwap connects Android developers who test each other's apps. No coins, no payments — just honest feedback from real devices.",
                color = TestSwapColors.muted,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(26.dp))

            SurfaceCard {
                BenefitRow(TestSwapIcons.swaps, "Exchange real feedback", "Trade testing credits, not money.")
                Spacer(Modifier.height(16.dp))
                BenefitRow(TestSwapIcons.publish, "Ship better Android apps", "Honest, detailed developer reviews.")
                Spacer(Modifier.height(16.dp))
                BenefitRow(TestSwapIcons.groupShield, "Google Group shared testing", "Access approved builds safely.")
            }

            Spacer(Modifier.height(24.dp))

            // The banner and its spacer appear only in the unconfigured case, directly above the
            // buttons.
            if (!uiState.firebaseConfigured) {
                InfoBanner(
                    title = "Demo mode",
                    body = "Firebase is not configured for this build, so TestSwap runs with sample data. Add app/google-services.json to enable real Google Sign-In.",
                    icon = TestSwapIcons.info
                )
                Spacer(Modifier.height(14.dp))
            }
            // The error block is emitted only when the state holds a non-null message.
            uiState.error?.let { error ->
                FormError(error)
                Spacer(Modifier.height(12.dp))
            }

            // The button is enabled only when Firebase is configured and no sign-in is running.
            // For example, with firebaseConfigured false and isSigningIn true, it is disabled and
            // shows no spinner, while the demo button shows loading instead.
            PrimaryButton(
                text = "Continue with Google",
                onClick = onGoogleSignIn,
                icon = TestSwapIcons.profile,
                enabled = uiState.firebaseConfigured && !uiState.isSigningIn,
                loading = uiState.isSigningIn && uiState.firebaseConfigured
            )
            // The demo button exists only without Firebase. Inside this branch its loading
            // condition reduces to isSigningIn.
            if (!uiState.firebaseConfigured) {
                Spacer(Modifier.height(10.dp))
                PrimaryButton(
                    text = "Explore demo",
                    onClick = onDemoSignIn,
                    enabled = !uiState.isSigningIn,
                    loading = uiState.isSigningIn && !uiState.firebaseConfigured
                )
            }

            Spacer(Modifier.height(16.dp))
            Text(
                "You must join the TestSwap Google Group to test private builds. By continuing you agree to the testing guidelines.",
                modifier = Modifier.fillMaxWidth(),
                color = TestSwapColors.faint,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )

            Spacer(Modifier.height(28.dp))
            Text(
                "Build 1.0.0",
                modifier = Modifier.fillMaxWidth(),
                color = TestSwapColors.faint,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelSmall
            )
            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * Draws a tinted icon tile beside a title and a message stacked in a column. Top alignment keeps
 * the tile level with the title when the message wraps onto more lines.
 */
@Composable
private fun BenefitRow(icon: ImageVector, title: String, message: String) {
    Row(verticalAlignment = Alignment.Top) {
        Box(
            Modifier.size(34.dp).clip(RoundedCornerShape(10.dp)).background(TestSwapColors.blueSoft),
            contentAlignment = Alignment.Center
        ) {
            Icon(icon, null, Modifier.size(17.dp), tint = TestSwapColors.blue)
        }
        Spacer(Modifier.width(12.dp))
        Column {
            Text(title, color = TestSwapColors.navy, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.SemiBold)
            Text(message, color = TestSwapColors.muted, style = MaterialTheme.typography.bodySmall)
        }
    }
}

// Unwraps ContextWrapper layers until an Activity is found.
fun Context.findActivity(): Activity? {
    // Activity is itself a ContextWrapper, so the Activity check must run inside the loop. If the
    // receiver is already an Activity, the first pass returns it.
    var current = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        // Each pass moves one layer inward. The loop ends at the first Context that is not a
        // wrapper, and null is returned then.
        current = current.baseContext
    }
    return null
}
