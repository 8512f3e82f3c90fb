/*
 * Backs a suspended-account screen: it loads the profile when created, keeps an appeal draft,
 * validates and submits the appeal, and signs out. All state changes go through one
 * MutableStateFlow that the UI reads as a read-only StateFlow. Its coroutines run in
 * viewModelScope.
 */
package yd.testswap.app.feature.suspended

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
import yd.testswap.app.core.data.TestSwapRepository
import yd.testswap.app.core.ui.userMessage

@HiltViewModel
class SuspendedViewModel @Inject constructor(
    private val repository: TestSwapRepository,
    private val authRepository: AuthRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(SuspendedUiState())
    val uiState: StateFlow<SuspendedUiState> = _uiState.asStateFlow()

    init { refresh() }

    fun refresh() {
        viewModelScope.launch {
            // Clears any earlier error so a retry starts without a stale message.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            runCatching { repository.profile().user }
                .onSuccess { user -> _uiState.update { it.copy(user = user, isLoading = false) } }
                // On failure, fall back to the locally known signed-in user.
                .onFailure { error -> _uiState.update { it.copy(user = authRepository.currentUser.value, isLoading = false, errorMessage = error.userMessage()) } }
        }
    }

    fun onAppealChange(text: String) {
        // Caps the draft at 800 characters, so a 900-character paste keeps the first 800. Typing
        // also dismisses the shown error.
        _uiState.update { it.copy(appealText = text.take(800), errorMessage = null) }
    }

    fun submitAppeal() {
        val text = _uiState.value.appealText.trim()
        // The length is checked after trimming, so "  short  " counts as 5 characters and is
        // rejected before any request is made.
        if (text.length < 20) {
            _uiState.update { it.copy(errorMessage = "Explain the situation in at least 20 characters.") }
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(isSubmitting = true) }
            // Success clears the draft and sets appealSent. Failure keeps the draft so the user
            // can resend it.
            runCatching { repository.submitAppeal(text) }
                .onSuccess { _uiState.update { it.copy(isSubmitting = false, appealText = "", appealSent = true) } }
                .onFailure { error -> _uiState.update { it.copy(isSubmitting = false, errorMessage = error.userMessage()) } }
        }
    }

    fun signOut() {
        viewModelScope.launch { authRepository.signOut() }
    }
}
