/*
 * Holds the Discover search state and reloads apps whenever the query or category changes. Every
 * change first writes the new filter into state, and then load reads that state and asks the
 * repository for matching apps and the unread count in one attempt. The first load starts in init,
 * so a list is requested as soon as the view model is created.
 */
package yd.testswap.app.feature.discover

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
class DiscoverViewModel @Inject constructor(
    private val repository: TestSwapRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(DiscoverUiState())
    val uiState: StateFlow<DiscoverUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    fun onQueryChange(query: String) {
        _uiState.update { it.copy(query = query) }
        load()
    }

    fun onCategorySelected(category: String?) {
        // A null category is stored and passed to discoverApps unchanged.
        _uiState.update { it.copy(selectedCategory = category) }
        load()
    }

    fun retry() = load()

    private fun load() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            // The state is read after the update above, so it carries the query or category just
            // set.
            val state = _uiState.value
            // Both repository calls share one runCatching, so a failed unread count also fails the
            // app list.
            runCatching {
                val apps = repository.discoverApps(state.query, state.selectedCategory)
                val unread = repository.notifications().count { n -> !n.isRead }
                apps to unread
            }.onSuccess { (apps, unread) ->
                _uiState.update {
                    // Categories merge in order of first appearance, so with [Games] held and apps
                    // in Tools and Games, the list becomes [Games, Tools].
                    it.copy(
                        isLoading = false,
                        apps = apps,
                        // Categories seen so far stay offered, so picking one keeps the others.
                        categories = (it.categories + apps.map { app -> app.category }).distinct(),
                        unreadNotifications = unread,
                    )
                }
            }.onFailure { error ->
                _uiState.update { it.copy(isLoading = false, error = error.userMessage()) }
            }
        }
    }
}
