package yd.testswap.app.feature.swaps

import androidx.lifecycle.SavedStateHandle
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
import yd.testswap.app.core.model.SwapFilter
import yd.testswap.app.core.ui.userMessage

@HiltViewModel
class MySwapsViewModel @Inject constructor(
    private val repository: TestSwapRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val initialFilter: String? = savedStateHandle.get<String>("filter")

    private val _uiState = MutableStateFlow(
        MySwapsUiState(
            filter = if (initialFilter == "completed") SwapFilter.COMPLETED else SwapFilter.ACTIVE,
            isDemo = repository.isDemo,
        )
    )
    val uiState: StateFlow<MySwapsUiState> = _uiState.asStateFlow()

    fun selectFilter(filter: SwapFilter) {
        if (_uiState.value.filter == filter) return
        _uiState.update { it.copy(filter = filter, isLoading = true) }
        load()
    }

    fun retry() = load()

    private fun load() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, error = null) }
            runCatching {
                val active = repository.mySwaps(SwapFilter.ACTIVE)
                val completed = repository.mySwaps(SwapFilter.COMPLETED)
                val notifications = repository.notifications()
                Triple(active, completed, notifications.count { notification -> !notification.isRead })
            }.onSuccess { (active, completed, unread) ->
                _uiState.update {
                    it.copy(
                        swaps = if (it.filter == SwapFilter.ACTIVE) active else completed,
                        activeCount = active.size,
                        completedCount = completed.size,
                        unreadNotifications = unread,
                        isLoading = false,
                        error = null,
                    )
                }
            }.onFailure { error ->
                _uiState.update { it.copy(isLoading = false, error = error.userMessage()) }
            }
        }
    }
}
