/*
 * Loads one listing by the id in the navigation route and tracks a swap request made from it. load
 * fetches the listing and the unread count together and decides ownership. requestSwap sends the
 * trimmed message and stores the new swap id for the screen to navigate to. requestedSwapId and
 * message are one-shot, and onSwapOpened and clearMessage reset them once the screen has used
 * them.
 */
package yd.testswap.app.feature.details

import androidx.lifecycle.SavedStateHandle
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
import yd.testswap.app.core.data.AuthRepository
import yd.testswap.app.core.data.TestSwapRepository
import yd.testswap.app.core.ui.userMessage
import yd.testswap.app.navigation.AppDetailsRoute

@HiltViewModel
class AppDetailsViewModel @Inject constructor(
    private val repository: TestSwapRepository,
    private val authRepository: AuthRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * The route is decoded once from SavedStateHandle, which supplies listingId and fromMyListings
     * for every load.
     */
    private val route: AppDetailsRoute = savedStateHandle.toRoute()

    private val _uiState = MutableStateFlow(AppDetailsUiState())
    val uiState: StateFlow<AppDetailsUiState> = _uiState.asStateFlow()

    fun load() {
        viewModelScope.launch {
            // The spinner is raised only when nothing is loaded yet, so a refresh keeps the
            // current listing visible.
            _uiState.update { it.copy(isLoading = it.listing == null, error = null) }
            // Both fetches run one after the other in a single runCatching, so a failed
            // notifications call fails the whole load even when the listing arrived.
            runCatching {
                repository.appDetails(route.listingId) to repository.notifications().count { !it.isRead }
            }.onSuccess { (listing, unread) ->
                val isOwner = route.fromMyListings || listing.developerId == authRepository.currentUser.value?.id
                _uiState.update {
                    it.copy(isLoading = false, listing = listing, isOwner = isOwner, unreadNotifications = unread)
                }
            }.onFailure { error ->
                _uiState.update { it.copy(isLoading = false, error = error.userMessage()) }
            }
        }
    }

    fun onRequestMessageChange(value: String) = _uiState.update { it.copy(requestMessage = value) }

    fun requestSwap() {
        // With no listing loaded the call returns without touching state.
        val listing = _uiState.value.listing ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(isRequesting = true) }
            // The message is trimmed, so "  hi  " is sent as "hi". Success sets requestedSwapId
            // for the route to navigate to, and failure sets message for the snackbar.
            runCatching { repository.requestSwap(listing.id, _uiState.value.requestMessage.trim()) }
                .onSuccess { swap -> _uiState.update { it.copy(isRequesting = false, requestedSwapId = swap.id) } }
                .onFailure { error -> _uiState.update { it.copy(isRequesting = false, message = error.userMessage()) } }
        }
    }

    /** Called once the new swap has been opened, so coming back here does not open it again. */
    fun onSwapOpened() = _uiState.update { it.copy(requestedSwapId = null) }

    fun clearMessage() = _uiState.update { it.copy(message = null) }
}
