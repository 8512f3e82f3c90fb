/*
 * Reputation screen state: loading at first, then a reputation or an error.
 */
package yd.testswap.app.feature.profile

import yd.testswap.app.core.model.Reputation

data class ReputationUiState(
    val reputation: Reputation? = null,
    val isLoading: Boolean = true,
    val error: String? = null,
)
