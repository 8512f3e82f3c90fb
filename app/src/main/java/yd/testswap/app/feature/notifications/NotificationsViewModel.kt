/*
 * Fetches notifications from the repository into one observable state and can mark them all read.
 * The first load starts on construction. Each call runs in viewModelScope, and failures become a
 * user message in the state instead of being thrown.
 */
package yd.testswap.app.feature.notifications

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
class NotificationsViewModel @Inject constructor(
    private val repository: TestSwapRepository,
) : ViewModel() {
    /**
     * The defaults keep isLoading true until the first load finishes.
     */
    private val _uiState = MutableStateFlow(NotificationsUiState())
    val uiState: StateFlow<NotificationsUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Clears any old error so a retry shows loading, while keeping the current items.
            _uiState.update { it.copy(isLoading = true, error = null) }
            // On failure, items stay as they were and only error is set.
            runCatching { repository.notifications() }
                .onSuccess { notifications -> _uiState.update { it.copy(isLoading = false, items = notifications, error = null) } }
                .onFailure { throwable -> _uiState.update { it.copy(isLoading = false, error = throwable.userMessage()) } }
        }
    }

    fun markAllRead() {
        viewModelScope.launch {
            runCatching { repository.markAllNotificationsRead() }
                .onSuccess {
                    // Updates items locally only after the repository call succeeds, so unread
                    // becomes zero without a second fetch.
                    _uiState.update { state ->
                        state.copy(items = state.items.map { it.copy(isRead = true) })
                    }
                }
                .onFailure { throwable -> _uiState.update { it.copy(error = throwable.userMessage()) } }
        }
    }
}
