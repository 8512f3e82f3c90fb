/*
 * Picks the top-level screen from the session view model's current user: login when there is no
 * user, a suspended screen when flagged, otherwise the main navigation host.
 */
package yd.testswap.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import yd.testswap.app.feature.auth.LoginRoute
import yd.testswap.app.feature.session.SessionViewModel
import yd.testswap.app.feature.suspended.SuspendedRoute
import yd.testswap.app.navigation.TestSwapNavHost

@Composable
fun TestSwapApp(viewModel: SessionViewModel = hiltViewModel()) {
    // Each new user value recomposes this function, switching screens; collection pauses while the
    // lifecycle is below started.
    val user by viewModel.user.collectAsStateWithLifecycle()
    if (user == null) LoginRoute()
    else if (user?.isSuspended == true) SuspendedRoute(onBack = { })
    else TestSwapNavHost()
}
