/*
 * Holds everything the discover screen shows as one immutable value.
 */
package yd.testswap.app.feature.discover

import yd.testswap.app.core.model.AppListing

/**
 * Defaults describe the state before any data arrives: isLoading is true, and everything else is
 * empty, null or zero.
 */
data class DiscoverUiState(
    val query: String = "",
    val categories: List<String> = emptyList(),
    val selectedCategory: String? = null,
    val apps: List<AppListing> = emptyList(),
    val isLoading: Boolean = true,
    val error: String? = null,
    val unreadNotifications: Int = 0,
)
