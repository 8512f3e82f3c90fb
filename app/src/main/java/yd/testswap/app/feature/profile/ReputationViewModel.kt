/*
 * Loads the current profile's reputation through the repository and exposes it as one read-only
 * state flow. Loading starts as soon as the view model is built, and the same state carries the
 * loading flag and any failure message.
 */
package yd.testswap.app.feature.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import yd.testswap.app.core.data.TestSwapRepository
import yd.testswap.app.core.ui.userMessage

@HiltViewModel
class ReputationViewModel @Inject constructor(
    private val repository: TestSwapRepository,
) : ViewModel() {
    /**
     * Only this view model writes the state, and screens observe the read-only uiState view.
     */
    private val _uiState = MutableStateFlow(ReputationUiState())
    val uiState: StateFlow<ReputationUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    fun load() {
        // Each call runs in viewModelScope, so the fetch is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            // Exceptions from the fetch go to onFailure, which turns them into a user message
            // instead of failing the coroutine.
            runCatching { repository.profile().reputation }
                .onSuccess { reputation -> _uiState.update { it.copy(reputation = reputation, isLoading = false) } }
                .onFailure { error -> _uiState.update { it.copy(isLoading = false, error = error.userMessage()) } }
        }
    }
}
