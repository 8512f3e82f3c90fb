package yd.testswap.app.feature.apps

import yd.testswap.app.core.model.AppListing

/**
 * Every derived property is recomputed from apps on each read, so counts and visibleApps stay
 * consistent with apps, query and showInactive without separate bookkeeping.
 */
data class MyAppsUiState(
    val apps: List<AppListing> = emptyList(),
    val query: String = "",
    /** When true the list shows inactive apps; otherwise active apps. */
    val showInactive: Boolean = false,
    val isLoading: Boolean = true,
    /** Id of the app with an operation in progress, if any. */
    val busyAppId: String? = null,
    val error: String? = null,
    val message: String? = null,
    val unreadNotifications: Int = 0,
    val isDemo: Boolean = false,
) {
    /**
     * Counts ignore the query: with 3 active apps and a query matching one, activeCount is still
     * 3.
     */
    val activeCount: Int get() = apps.count { it.isActive }
    val inactiveCount: Int get() = apps.count { !it.isActive }

    /** The current tab's apps, narrowed by the search query. */
    val visibleApps: List<AppListing>
        get() = apps
            .filter { if (showInactive) !it.isActive else it.isActive }
            .filter { query.isBlank() || it.name.contains(query, ignoreCase = true) }
}
