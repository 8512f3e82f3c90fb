/*
 * Holds everything the profile screen draws; the defaults describe a first load in progress, with
 * no user, error, message or dialog yet.
 */
package yd.testswap.app.feature.profile

import yd.testswap.app.core.model.TestSwapUser

data class ProfileUiState(
    val user: TestSwapUser? = null,
    val unreadNotifications: Int = 0,
    val isLoading: Boolean = true,
    val error: String? = null,
    val isDemoSession: Boolean = false,
    val isUpdatingGroup: Boolean = false,
    val showDeleteConfirmation: Boolean = false,
    val isDeleting: Boolean = false,
    val message: String? = null,
)
