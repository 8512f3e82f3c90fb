package yd.testswap.app.core.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Shows [message] in [snackbarHostState], then calls [onShown] so the view model clears it.
 *
 * Keyed on the message, so each new message starts a fresh effect. onShown runs only after
 * showSnackbar returns, which happens when the snackbar is dismissed or times out. If the effect
 * is cancelled first, the message stays in state and is shown again on the next composition.
 */
@Composable
fun MessageSnackbar(message: String?, snackbarHostState: SnackbarHostState, onShown: () -> Unit) {
    // The key is the message text, so a new message that equals the one just shown does not
    // restart the effect and is not shown again.
    LaunchedEffect(message) {
        message?.let {
            snackbarHostState.showSnackbar(it)
            // Called only after showSnackbar returns. Clearing the message then changes the key
            // and cancels this effect, but the snackbar has already finished, so nothing is cut
            // short.
            onShown()
        }
    }
}
