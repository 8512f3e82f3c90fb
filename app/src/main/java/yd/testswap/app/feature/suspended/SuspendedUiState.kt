/*
 * Holds the suspended-account screen state, from loading the user to sending an appeal.
 */
package yd.testswap.app.feature.suspended

import yd.testswap.app.core.model.TestSwapUser

data class SuspendedUiState(
    val user: TestSwapUser? = null,
    val isLoading: Boolean = true,
    val isSubmitting: Boolean = false,
    val appealText: String = "",
    val appealSent: Boolean = false,
    val errorMessage: String? = null,
)
