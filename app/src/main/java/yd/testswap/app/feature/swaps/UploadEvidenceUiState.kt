/*
 * Immutable state for submitting evidence images for one swap, covering image processing, upload
 * progress, errors and completion.
 */
package yd.testswap.app.feature.swaps

import yd.testswap.app.core.data.ProcessedImage
import yd.testswap.app.core.model.Swap

/**
 * Defaults describe the screen before loading: isLoading is true, images is empty and maxEvidence
 * caps the count at five.
 */
data class UploadEvidenceUiState(
    val swapId: String = "",
    val swap: Swap? = null,
    val images: List<ProcessedImage> = emptyList(),
    val isProcessing: Boolean = false,
    val isSubmitting: Boolean = false,
    val progress: Float = 0f,
    val error: String? = null,
    val isSubmitted: Boolean = false,
    val unreadCount: Int = 0,
    val isLoading: Boolean = true,
    val maxEvidence: Int = 5,
)
