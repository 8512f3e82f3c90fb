/*
 * Holds the home screen's state and reloads it on demand. `refresh` fetches dashboard stats,
 * notifications and the profile in parallel and hands the profile to the auth repository. It then
 * publishes the user, stats and unread count through one StateFlow. Failures become a user message
 * in the same state.
 */
package yd.testswap.app.feature.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import yd.testswap.app.core.data.AuthRepository
import yd.testswap.app.core.data.TestSwapRepository
import yd.testswap.app.core.model.AppListing
import yd.testswap.app.core.model.Swap
import yd.testswap.app.core.ui.userMessage

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val repository: TestSwapRepository,
    private val authRepository: AuthRepository,
) : ViewModel() {
    /**
     * `isDemo` is read from the repository once, at construction.
     */
    private val _uiState = MutableStateFlow(HomeUiState(isDemo = repository.isDemo))
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    fun refresh() {
        viewModelScope.launch {
            // A first load, with no user yet, sets `isLoading`; any later call sets `isRefreshing`
            // instead. Both clear the previous error.
            _uiState.update { it.copy(isLoading = it.user == null, isRefreshing = it.user != null, error = null) }
            runCatching { coroutineScope {
                // The three requests start together and run concurrently in their own scope; any
                // failure cancels the others, lands in onFailure and leaves the earlier user, stats
                // and unread count in place.
                val statsDeferred = async { repository.dashboard() }
                val notificationsDeferred = async { repository.notifications() }
                val profileDeferred = async { repository.profile() }
                val stats = statsDeferred.await()
                // Counts only unread entries, so three notifications with one read give 2.
                val unread = notificationsDeferred.await().count { !it.isRead }
                val profile = profileDeferred.await().user
                // This runs before the state update, so a throw here sends the whole refresh to
                // `onFailure`.
                authRepository.reloadProfile(profile)
                Triple(stats, unread, profile)
            } }.onSuccess { (stats, unread, freshUser) ->
                _uiState.update {
                    it.copy(
                        user = freshUser,
                        stats = stats,
                        unreadNotifications = unread,
                        isLoading = false,
                        isRefreshing = false,
                        error = null,
                    )
                }
            }.onFailure { error ->
                _uiState.update { it.copy(isLoading = false, isRefreshing = false, error = error.userMessage()) }
            }
        }
    }

    /**
     * Both getters read a snapshot of the current value, so callers must read them again after
     * each update.
     */
    val recommended: List<AppListing> get() = uiState.value.stats.recommended
    val deadlines: List<Swap> get() = uiState.value.stats.pendingDeadlines
}
