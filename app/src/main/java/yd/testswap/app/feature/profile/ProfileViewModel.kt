/*
 * Keeps the profile screen's state in one StateFlow, replaced only through copy-based updates from
 * coroutines in the view model scope. Each action sets a busy flag, calls a repository, then
 * clears the flag on success or failure and turns any failure into text with userMessage. load
 * puts that text in error, while the other actions put it in message, which clearMessage resets.
 * Deletion takes two steps: requestDelete opens the confirmation, then deleteAccountData closes
 * it, deletes and reloads.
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
import yd.testswap.app.core.data.AuthRepository
import yd.testswap.app.core.data.TestSwapRepository
import yd.testswap.app.core.ui.userMessage

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val repository: TestSwapRepository,
    private val authRepository: AuthRepository,
) : ViewModel() {
    /**
     * The demo flag is read once, when the view model is constructed.
     */
    private val _uiState = MutableStateFlow(ProfileUiState(isDemoSession = authRepository.isDemoSession()))
    val uiState: StateFlow<ProfileUiState> = _uiState.asStateFlow()

    fun load() {
        viewModelScope.launch {
            // Only the first load shows the spinner; a refresh with a user already present keeps
            // that user on screen.
            _uiState.update { it.copy(isLoading = it.user == null, error = null) }
            runCatching {
                // The profile is fetched first, then the notifications. If either call throws, the
                // whole pair fails, and the previous user and unread count stay.
                repository.profile().user to repository.notifications().count { !it.isRead }
            }.onSuccess { (user, unread) ->
                _uiState.update { it.copy(isLoading = false, user = user, unreadNotifications = unread) }
            }.onFailure { error ->
                _uiState.update { it.copy(isLoading = false, error = error.userMessage()) }
            }
        }
    }

    fun setGoogleGroupMembership(joined: Boolean) {
        viewModelScope.launch {
            _uiState.update { it.copy(isUpdatingGroup = true) }
            runCatching { repository.updateGoogleGroupMembership(joined) }
                .onSuccess { updated ->
                    _uiState.update {
                        // Only the group flag is taken from the result; if no user is loaded yet,
                        // user stays null.
                        it.copy(isUpdatingGroup = false, user = it.user?.copy(joinedGoogleGroup = updated.joinedGoogleGroup))
                    }
                }
                .onFailure { error -> _uiState.update { it.copy(isUpdatingGroup = false, message = error.userMessage()) } }
        }
    }

    fun requestDelete() = _uiState.update { it.copy(showDeleteConfirmation = true) }

    fun dismissDelete() = _uiState.update { it.copy(showDeleteConfirmation = false) }

    fun deleteAccountData() {
        viewModelScope.launch {
            _uiState.update { it.copy(showDeleteConfirmation = false, isDeleting = true) }
            runCatching { repository.deleteAccountData() }
                .onSuccess { _uiState.update { it.copy(isDeleting = false, message = "Your listings, swaps and evidence were deleted.") } }
                .onFailure { error -> _uiState.update { it.copy(isDeleting = false, message = error.userMessage()) } }
            // load runs after success and after failure, so the profile reflects whatever the
            // deletion left behind.
            load()
        }
    }

    fun signOut() {
        viewModelScope.launch { authRepository.signOut() }
    }

    fun clearMessage() = _uiState.update { it.copy(message = null) }
}
