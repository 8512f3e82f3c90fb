package yd.testswap.app.core.ui

import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.LifecycleResumeEffect

/**
 * Runs [onRefresh] every time the hosting screen resumes (including the first composition).
 * Use on top-level screen composables to re-fetch data that may have changed while the
 * user was on another screen.
 */
@Composable
fun RefreshOnResume(onRefresh: () -> Unit) {
    LifecycleResumeEffect(Unit) {
        onRefresh()
        // The empty pause callback is required by the effect's API; nothing needs undoing when the
        // screen pauses.
        onPauseOrDispose {}
    }
}
