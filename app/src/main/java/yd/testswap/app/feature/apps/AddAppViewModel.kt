/*
 * Holds the add-app form in one StateFlow and turns it into a new listing. Each field handler
 * trims or clips its input and clears the errors tied to that field. submit() checks the name, the
 * description and the links in a single pass. If any check fails, it writes the error messages and
 * stops. Otherwise it launches a coroutine that sends the repository the validated values and
 * records either the new id or a message.
 */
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
import yd.testswap.app.core.data.NewAppDraft
import yd.testswap.app.core.data.TestSwapRepository
import yd.testswap.app.core.model.defaultRequirements
import yd.testswap.app.core.ui.userMessage
import yd.testswap.app.core.web.SafeWebUrl

@HiltViewModel
class AddAppViewModel @Inject constructor(
    private val repository: TestSwapRepository,
) : ViewModel() {
    /**
     * Every handler changes this through update, so each read-modify-write is applied atomically
     * against concurrent writers.
     */
    private val _uiState = MutableStateFlow(AddAppUiState())
    val uiState: StateFlow<AddAppUiState> = _uiState.asStateFlow()

    /**
     * The name is capped at 60 characters, so a 70-character paste keeps only the first 60; the
     * stale field and general errors are cleared on each edit.
     */
    fun onNameChange(value: String) = _uiState.update { it.copy(name = value.take(60), nameError = null, error = null) }
    fun onCategoryChange(value: String) = _uiState.update { it.copy(category = value) }
    fun onDescriptionChange(value: String) = _uiState.update { it.copy(description = value.take(1_200), descriptionError = null, error = null) }
    /**
     * Both link handlers clear the same urlError, because one message covers the pair; trimming
     * keeps pasted spaces out of validation.
     */
    fun onPlayStoreUrlChange(value: String) = _uiState.update { it.copy(playStoreUrl = value.trim(), urlError = null, error = null) }
    fun onTestUrlChange(value: String) = _uiState.update { it.copy(testUrl = value.trim(), urlError = null, error = null) }
    fun onDurationChange(value: String) = _uiState.update { it.copy(testingDuration = value) }

    fun submit() {
        val state = _uiState.value
        // Length is measured after trimming, so " a " becomes "a" with length 1 and is rejected.
        val nameError = if (state.name.trim().length < 2) "Enter the app name." else null
        val descriptionError = if (state.description.trim().length < 20) {
            "Describe what testers should focus on (20+ characters)."
        } else {
            null
        }

        // Blank links become null so they count as absent rather than invalid.
        val playStoreRaw = state.playStoreUrl.ifBlank { null }
        val testUrlRaw = state.testUrl.ifBlank { null }
        val playStore = playStoreRaw?.let { SafeWebUrl.validateListingUrl(it) }
        val testUrl = testUrlRaw?.let { SafeWebUrl.validateListingUrl(it) }
        // Missing both links is checked first; one present link is enough, but any present link
        // that fails validation gives the second message.
        val urlError = when {
            playStoreRaw == null && testUrlRaw == null ->
                "Add a Play Store link or a testing link so testers can install the app."
            playStore?.isFailure == true || testUrl?.isFailure == true ->
                "Links must be valid https:// URLs on a public host."
            else -> null
        }

        // All three errors are written together, including nulls, so fields that now pass lose
        // their earlier messages.
        if (nameError != null || descriptionError != null || urlError != null) {
            _uiState.update {
                it.copy(
                    nameError = nameError,
                    descriptionError = descriptionError,
                    urlError = urlError,
                )
            }
            return
        }

        // The draft is built from the state captured above, so edits made after tapping do not
        // change what is sent.
        viewModelScope.launch {
            // isSaving is set inside the coroutine, so a second tap before it runs can launch
            // another request.
            _uiState.update { it.copy(isSaving = true, error = null) }
            try {
                val app = repository.createApp(
                    NewAppDraft(
                        name = state.name.trim(),
                        category = state.category,
                        description = state.description.trim(),
                        // Canonical forms of the links as validated by SafeWebUrl.
                        playStoreUrl = playStore?.getOrNull()?.toString(),
                        testUrl = testUrl?.getOrNull()?.toString(),
                        testingDuration = state.testingDuration,
                        requirements = defaultRequirements,
                    ),
                )
                // savedListingId being set is the success signal; it is never cleared here.
                _uiState.update { it.copy(isSaving = false, savedListingId = app.id) }
            } catch (throwable: Throwable) {
                // On failure only the error and isSaving change, so savedListingId keeps whatever
                // value it already had.
                _uiState.update { it.copy(isSaving = false, error = throwable.userMessage()) }
            }
        }
    }

    companion object {
        /**
         * These are option lists; onCategoryChange and onDurationChange accept any string without
         * checking it against them.
         */
        val CATEGORIES = listOf(
            "Productivity",
            "Health & Fitness",
            "Photography",
            "Games",
            "Education",
            "Shopping",
            "Finance",
            "Social",
            "Weather",
            "Tools",
        )
        val DURATIONS = listOf("3 - 5 days", "5 - 7 days", "7 - 14 days")
    }
}
