/*
 * Drives the login screen with two entry points, Google sign-in and demo mode, which share one
 * signIn helper. The helper raises isSigningIn, runs the repository attempt in viewModelScope and
 * stores a user-facing error. firebaseConfigured is read from the repository once, when the view
 * model is built, and is not refreshed later.
 */
package yd.testswap.app.feature.auth

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import yd.testswap.app.core.data.AuthRepository
import yd.testswap.app.core.ui.userMessage

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(LoginUiState(firebaseConfigured = authRepository.isFirebaseConfigured))
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    fun signInWithGoogle(activity: Activity?) {
        // Without an activity the call returns at once, leaving isSigningIn and error untouched.
        if (activity == null) return
        signIn { authRepository.signInWithGoogle(activity) }
    }

    fun continueInDemoMode() {
        signIn { authRepository.signInAsDemo() }
    }

    private fun signIn(attempt: suspend () -> Result<Unit>) {
        viewModelScope.launch {
            // Clearing error first means the previous failure is never shown while a new attempt
            // runs.
            _uiState.update { it.copy(isSigningIn = true, error = null) }
            // A dismissed Google picker comes back as a failure with the repository's
            // "Sign-in canceled" message and is not shown.
            val error = attempt().exceptionOrNull()?.takeIf { it.message != CANCELED }
            // isSigningIn is reset on every outcome, and error stays null on success or on a
            // dismissed picker.
            _uiState.update { it.copy(isSigningIn = false, error = error?.userMessage()) }
        }
    }

    private companion object {
        const val CANCELED = "Sign-in canceled"
    }
}
