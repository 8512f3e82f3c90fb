/*
 * Immutable state for the add-app form: the entered fields, per-field errors, saving progress and,
 * once saved, the new listing id.
 */
package yd.testswap.app.feature.apps

/**
 * canSubmit ignores both URL fields and every error string, so these do not block submission.
 */
data class AddAppUiState(
    val name: String = "",
    val category: String = "Productivity",
    val description: String = "",
    val playStoreUrl: String = "",
    val testUrl: String = "",
    val testingDuration: String = "3 - 5 days",
    val nameError: String? = null,
    val descriptionError: String? = null,
    val urlError: String? = null,
    val isSaving: Boolean = false,
    val savedListingId: String? = null,
    val error: String? = null,
) {
    /** Whether the entered fields allow submitting and no save is running. */
    val canSubmit: Boolean
        get() = name.isNotBlank() && description.length >= 20 && !isSaving
}
