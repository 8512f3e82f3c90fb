/*
 * Login screen state, with firebaseConfigured copied from the repository at start.
 */
package yd.testswap.app.feature.auth

data class LoginUiState(
    val firebaseConfigured: Boolean = false,
    val isSigningIn: Boolean = false,
    val error: String? = null,
)
