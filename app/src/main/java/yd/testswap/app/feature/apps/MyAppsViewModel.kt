package yd.testswap.app.feature.apps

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
import yd.testswap.app.core.model.AppListing
import yd.testswap.app.core.ui.userMessage

@HiltViewModel
class MyAppsViewModel @Inject constructor(
    private val repository: TestSwapRepository
) : ViewModel() {

    /**
     * The demo flag is read once at construction and never refreshed.
     */
    private val _uiState = MutableStateFlow(MyAppsUiState(isDemo = repository.isDemo))
    val uiState: StateFlow<MyAppsUiState> = _uiState.asStateFlow()

    fun load() {
        viewModelScope.launch {
            // The spinner shows only when there is nothing cached to display; a refresh over an
            // existing list keeps the rows visible. The old error is cleared so a retry starts
            // clean.
            _uiState.update { it.copy(isLoading = it.apps.isEmpty(), error = null) }
            runCatching {
                val apps = repository.myApps()
                // Both calls sit in one runCatching, so a failure fetching notifications discards
                // the fetched apps too and leaves the previous list in place.
                val unread = repository.notifications().count { n -> !n.isRead }
                apps to unread
            }.onSuccess { (apps, unread) ->
                _uiState.update { it.copy(isLoading = false, apps = apps, error = null, unreadNotifications = unread) }
            }.onFailure { error ->
                _uiState.update { it.copy(isLoading = false, error = error.userMessage()) }
            }
        }
    }

    fun onQueryChange(query: String) = _uiState.update { it.copy(query = query) }

    fun selectTab(showInactive: Boolean) = _uiState.update { it.copy(showInactive = showInactive) }

    /**
     * Flip an app between live and paused.
     *
     * Only the row being toggled is marked busy, and the server's returned copy replaces the
     * matching entry in the list.
     */
    fun toggleActive(app: AppListing) {
        viewModelScope.launch {
            // Only one id is tracked, so a second toggle started before the first finishes takes
            // over the busy marker.
            _uiState.update { it.copy(busyAppId = app.id) }
            runCatching { repository.setAppActive(app.id, !app.isActive) }
                .onSuccess { updated ->
                    _uiState.update {
                        // The entry is matched by the returned id, so if that id is not in the
                        // list, the list is unchanged but the notice still shows.
                        it.copy(
                            busyAppId = null,
                            apps = it.apps.map { a -> if (a.id == updated.id) updated else a },
                            message = if (updated.isActive) "\"${updated.name}\" is accepting testers again."
                            else "\"${updated.name}\" is paused and hidden from Discover."
                        )
                    }
                }
                .onFailure { error ->
                    _uiState.update { it.copy(busyAppId = null, error = error.userMessage()) }
                }
        }
    }

    fun clearMessage() = _uiState.update { it.copy(error = null, message = null) }
}
