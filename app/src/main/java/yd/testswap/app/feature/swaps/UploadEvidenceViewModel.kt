/*
 * Lets a user attach screenshots as evidence for one swap and submit them. The swap id comes from
 * the navigation route, and one immutable state flow holds the swap, the attached images, progress
 * and errors. Camera and gallery picks pass through EvidenceProcessor into processed images, up to
 * the state's cap. Submission uploads them through the repository and maps upload progress onto
 * the bar.
 */
package yd.testswap.app.feature.swaps

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import yd.testswap.app.core.data.ProcessedImage
import yd.testswap.app.core.data.TestSwapRepository
import yd.testswap.app.core.media.EvidenceProcessor
import yd.testswap.app.core.model.Swap
import yd.testswap.app.core.ui.userMessage
import yd.testswap.app.navigation.UploadEvidenceRoute

@HiltViewModel
class UploadEvidenceViewModel @Inject constructor(
    private val repository: TestSwapRepository,
    private val evidenceProcessor: EvidenceProcessor,
    @ApplicationContext private val context: Context,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Decoded from the navigation arguments once, so every load and submit uses the same swapId.
     */
    private val route = savedStateHandle.toRoute<UploadEvidenceRoute>()
    private val _uiState = MutableStateFlow(UploadEvidenceUiState(swapId = route.swapId))
    val uiState: StateFlow<UploadEvidenceUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    /**
     * Both calls run one after the other inside one runCatching, so a failure in either leaves
     * swap unchanged and only sets the error. The function is public, so the screen can call it
     * again to retry.
     */
    fun load() {
        viewModelScope.launch {
            runCatching {
                repository.swapDetails(route.swapId) to repository.notifications().count { !it.isRead }
            }.onSuccess { (swap, unread) ->
                _uiState.update { it.copy(swap = swap, error = null, unreadCount = unread, isLoading = false) }
            }.onFailure { throwable ->
                _uiState.update { it.copy(error = throwable.userMessage(), isLoading = false) }
            }
        }
    }

    /**
     * The caller hands the Uri to the camera and keeps the File for onCameraResult. The authority
     * is the package name plus ".fileprovider", and FileProvider resolves the file only if a
     * provider with that authority covers its directory.
     */
    fun newCaptureTarget(): Pair<File, Uri> {
        val file = evidenceProcessor.captureTarget()
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        return file to uri
    }

    fun onCameraResult(file: File) {
        prepare(listOf(EvidenceInput.FileInput(file)))
    }

    fun onGalleryResult(uris: List<Uri>) {
        prepare(uris.map { EvidenceInput.UriInput(it) })
    }

    private fun prepare(inputs: List<EvidenceInput>) {
        viewModelScope.launch {
            // The cap is read before launching any work, so two picks started close together can
            // both see the same free slots; at most maxEvidence minus current images are
            // processed, e.g. max 5 with 3 attached leaves 2, and attaching checks the cap again.
            val remaining = _uiState.value.maxEvidence - _uiState.value.images.size
            if (remaining <= 0) {
                _uiState.update { it.copy(error = "You can attach up to ${it.maxEvidence} screenshots.") }
                return@launch
            }
            _uiState.update { it.copy(isProcessing = true, error = null) }
            val prepared = mutableListOf<ProcessedImage>()
            var lastError: String? = null
            // Inputs are processed one at a time, and a failed input does not stop the rest. Only
            // the message from the last failure is kept.
            inputs.take(remaining).forEach { input ->
                val result = when (input) {
                    is EvidenceInput.FileInput -> evidenceProcessor.prepare(input.file)
                    is EvidenceInput.UriInput -> evidenceProcessor.prepare(input.uri)
                }
                result.onSuccess(prepared::add).onFailure { lastError = it.userMessage() }
            }
            // A processing error takes priority over the truncation notice. For example, 4 picks
            // with 2 slots free and both succeeding gives the message "Only 2 more screenshot(s)
            // could be added.".
            _uiState.update {
                it.copy(
                    images = it.images + prepared.take(it.maxEvidence - it.images.size),
                    isProcessing = false,
                    error = lastError ?: if (inputs.size > remaining) "Only $remaining more screenshot(s) could be added." else null
                )
            }
        }
    }

    /**
     * Deleting the file is best effort. The list then drops the entry equal to image.
     */
    fun removeImage(image: ProcessedImage) {
        runCatching { image.file.delete() }
        _uiState.update { it.copy(images = it.images - image) }
    }

    /**
     * Progress is reset as well, so a later submit starts from an empty bar.
     */
    fun clearAll() {
        _uiState.value.images.forEach { image -> runCatching { image.file.delete() } }
        _uiState.update { it.copy(images = emptyList(), progress = 0f, error = null) }
    }

    /**
     * The checks run in order. An unloaded swap returns silently, and then empty images and a
     * closed window each set an error. The images list is read here, so images changed after this
     * call are not part of the upload.
     */
    fun submit() {
        val state = _uiState.value
        val swap = state.swap ?: return
        if (state.images.isEmpty()) {
            _uiState.update { it.copy(error = "Add at least one screenshot before submitting.") }
            return
        }
        if (!swap.isEvidenceWindowOpen) {
            _uiState.update { it.copy(error = "The 48 hour evidence window has closed for this swap.") }
            return
        }
        viewModelScope.launch {
            // A small starting value shows activity before the first callback. After that the bar
            // maps progress p to 0.10 + 0.90p, so 0.5 gives 0.55.
            _uiState.update { it.copy(isSubmitting = true, progress = 0.02f, error = null) }
            runCatching {
                repository.submitEvidence(
                    swapId = swap.id,
                    images = state.images,
                    note = null,
                    onProgress = { progress ->
                        // Upload progress fills the remaining 90% of the bar.
                        _uiState.update { ui -> ui.copy(progress = 0.10f + progress * 0.90f) }
                    }
                )
            }.onSuccess {
                _uiState.update { it.copy(isSubmitting = false, progress = 1f, isSubmitted = true) }
            }.onFailure { throwable ->
                _uiState.update { it.copy(isSubmitting = false, progress = 0f, error = throwable.userMessage()) }
            }
        }
    }

    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }

    /**
     * Being sealed lets the when in prepare cover both kinds without an else branch.
     */
    private sealed interface EvidenceInput {
        data class FileInput(val file: File) : EvidenceInput
        data class UriInput(val uri: Uri) : EvidenceInput
    }
}
