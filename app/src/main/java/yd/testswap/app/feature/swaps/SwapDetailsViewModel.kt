/*
 * Holds the state of one swap's detail screen and turns user actions on it into repository calls.
 * The swap id comes from the navigation route in the saved state, and everything the screen shows
 * lives in one MutableStateFlow that is exposed read-only. Every action reads the current swap
 * from that state and does nothing until load has filled it in. Each network step runs in
 * viewModelScope inside runCatching. On success the swap is replaced with the copy the repository
 * returns, and on failure the error becomes a user-facing message. Approval and reporting take two
 * steps: a flag opens the dialog or sheet, and a separate call performs the action.
 */
package yd.testswap.app.feature.swaps

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import yd.testswap.app.core.data.TestSwapRepository
import yd.testswap.app.core.ui.userMessage
import yd.testswap.app.navigation.SwapDetailsRoute
import androidx.lifecycle.SavedStateHandle

@HiltViewModel
class SwapDetailsViewModel @Inject constructor(
    private val repository: TestSwapRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * The route is decoded once from the saved state, so swapId stays fixed for the lifetime of
     * this ViewModel.
     */
    private val route: SwapDetailsRoute = savedStateHandle.toRoute()

    /**
     * The initial state already carries the id and demo flag, so the screen can render before load
     * runs.
     */
    private val _uiState = MutableStateFlow(
        SwapDetailsUiState(
            swapId = route.swapId,
            isDemoMode = repository.isDemo
        )
    )
    val uiState: StateFlow<SwapDetailsUiState> = _uiState.asStateFlow()

    fun load() {
        viewModelScope.launch {
            // isLoading is true only when no swap is cached yet. A reload therefore keeps showing
            // the old swap instead of a full loading state.
            _uiState.update {
                it.copy(
                    isLoading = it.swap == null,
                    errorMessage = null
                )
            }
            // Load failures go to errorMessage, while failures of later actions go to message. If
            // either repository call throws, neither result is applied.
            runCatching {
                // The unread count counts notifications whose isRead is false. For example, 5
                // notifications with 2 read gives 3.
                repository.swapDetails(route.swapId) to repository.notifications().count { !it.isRead }
            }.onSuccess { (swap, unreadCount) ->
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        swap = swap,
                        unreadNotifications = unreadCount,
                        errorMessage = null
                    )
                }
            }.onFailure { error ->
                _uiState.update { it.copy(isLoading = false, errorMessage = error.userMessage()) }
            }
        }
    }

    fun toggleTask(label: String, done: Boolean) {
        val swap = _uiState.value.swap ?: return
        viewModelScope.launch {
            // Task toggles don't set isActionLoading, and the swap changes only after the
            // repository returns the updated copy.
            runCatching { repository.setTaskCompleted(swap.id, label, done) }
                .onSuccess { updated -> _uiState.update { it.copy(swap = updated) } }
                .onFailure { error -> _uiState.update { it.copy(message = error.userMessage()) } }
        }
    }

    fun acceptSwap() {
        val swap = _uiState.value.swap ?: return
        viewModelScope.launch {
            // isActionLoading is set before the call and cleared in both branches, so it can't
            // stay true after a failure.
            _uiState.update { it.copy(isActionLoading = true) }
            runCatching { repository.acceptSwap(swap.id) }
                .onSuccess { updated ->
                    _uiState.update {
                        it.copy(
                            isActionLoading = false,
                            swap = updated,
                            message = "Swap accepted. Evidence is due within 48 hours."
                        )
                    }
                }.onFailure { error ->
                    _uiState.update { it.copy(isActionLoading = false, message = error.userMessage()) }
                }
        }
    }

    fun declineSwap() {
        val swap = _uiState.value.swap ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(isActionLoading = true) }
            // Null is passed as the second argument.
            runCatching { repository.declineSwap(swap.id, null) }
                .onSuccess { updated ->
                    _uiState.update { it.copy(isActionLoading = false, swap = updated, message = "Swap declined.") }
                }.onFailure { error ->
                    _uiState.update { it.copy(isActionLoading = false, message = error.userMessage()) }
                }
        }
    }

    fun requestApprove() {
        _uiState.update { it.copy(showApproveConfirmation = true) }
    }

    fun dismissApprove() {
        _uiState.update { it.copy(showApproveConfirmation = false) }
    }

    fun approveEvidence() {
        val swap = _uiState.value.swap ?: return
        viewModelScope.launch {
            // The confirmation closes in the same update that sets the loading flag, so the dialog
            // disappears before the request finishes.
            _uiState.update { it.copy(showApproveConfirmation = false, isActionLoading = true) }
            runCatching { repository.approveEvidence(swap.id) }
                .onSuccess { updated ->
                    _uiState.update {
                        it.copy(
                            isActionLoading = false,
                            swap = updated,
                            message = "Evidence approved. The swap is complete and screenshots were deleted from storage."
                        )
                    }
                }.onFailure { error ->
                    _uiState.update { it.copy(isActionLoading = false, message = error.userMessage()) }
                }
        }
    }

    fun openReport() {
        // Opening the sheet clears reportText, so each report starts empty.
        _uiState.update { it.copy(showReportSheet = true, reportText = "") }
    }

    fun dismissReport() {
        _uiState.update { it.copy(showReportSheet = false) }
    }

    fun updateReport(text: String) {
        // Input is capped at 600 characters; a pasted 700-character text keeps only its first 600.
        _uiState.update { it.copy(reportText = text.take(600)) }
    }

    fun submitReport() {
        val swap = _uiState.value.swap ?: return
        val text = _uiState.value.reportText.trim()
        // Length is checked after trimming, so "   short   " becomes "short" (5 characters) and is
        // rejected without any repository call.
        if (text.length < 10) {
            _uiState.update { it.copy(message = "Describe the problem in at least 10 characters.") }
            return
        }
        viewModelScope.launch {
            // The sheet closes only on success, so on failure the text stays in place for another
            // attempt.
            runCatching { repository.reportIssue("Swap issue · ${swap.appName}", text, swap.id) }
                .onSuccess {
                    _uiState.update {
                        it.copy(
                            showReportSheet = false,
                            message = "Report sent. Support will review this swap."
                        )
                    }
                }
                .onFailure { error -> _uiState.update { it.copy(message = error.userMessage()) } }
        }
    }

    fun clearMessage() {
        // Only message is reset; errorMessage from load is left as it is.
        _uiState.update { it.copy(message = null) }
    }
}
