package yd.testswap.app.core.designsystem.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import yd.testswap.app.core.designsystem.TestSwapColors

@Composable
fun TestSwapScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = ComposableSingletonsScaffoldKt.emptyTopBar,
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
    content: @Composable (PaddingValues) -> Unit,
) {
    // The headers pad for the status bar themselves and the app's bar holds the bottom insets.
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = ComposableSingletonsScaffoldKt.emptyBottomBar,
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = TestSwapColors.white,
        contentColor = TestSwapColors.navy,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
        content = content,
    )
}
