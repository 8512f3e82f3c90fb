/*
 * Declares the suspend operations for listings, swaps, evidence, notifications and account
 * actions, each to be called from a coroutine. Every swap-changing call returns a Swap, so callers
 * can replace the copy they hold with the result. Default arguments let discovery, declines and
 * issue reports run without their optional inputs.
 */
package yd.testswap.app.core.data

import yd.testswap.app.core.data.network.UnauthorizedException
import yd.testswap.app.core.model.AppListing
import yd.testswap.app.core.model.DashboardStats
import yd.testswap.app.core.model.NotificationItem
import yd.testswap.app.core.model.Swap
import yd.testswap.app.core.model.SwapFilter
import yd.testswap.app.core.model.TestSwapUser

interface TestSwapRepository {
    val isDemo: Boolean

    suspend fun dashboard(): DashboardStats
    suspend fun profile(): ProfileSnapshot
    suspend fun myApps(): List<AppListing>
    /**
     * With the defaults, an empty query and a null category, a bare call passes no search term or
     * category.
     */
    suspend fun discoverApps(query: String = "", category: String? = null): List<AppListing>
    suspend fun appDetails(listingId: String): AppListing
    suspend fun requestSwap(listingId: String, message: String): Swap
    suspend fun createApp(draft: NewAppDraft): AppListing
    suspend fun mySwaps(filter: SwapFilter): List<Swap>
    suspend fun swapDetails(swapId: String): Swap
    suspend fun acceptSwap(swapId: String): Swap
    /**
     * The reason is optional and null by default.
     */
    suspend fun declineSwap(swapId: String, reason: String? = null): Swap
    /**
     * The completed flag sets the state of the task named by taskLabel; it does not toggle it.
     */
    suspend fun setTaskCompleted(swapId: String, taskLabel: String, completed: Boolean): Swap

    /**
     * Uploads [images] as evidence for the swap and reports upload progress
     * via [onProgress].
     */
    @Throws(UnauthorizedException::class)
    suspend fun submitEvidence(
        swapId: String,
        images: List<ProcessedImage>,
        note: String?,
        onProgress: (Float) -> Unit = {}
    ): Swap

    suspend fun approveEvidence(swapId: String): Swap
    suspend fun notifications(): List<NotificationItem>
    suspend fun markAllNotificationsRead()
    suspend fun setAppActive(listingId: String, active: Boolean): AppListing
    suspend fun deleteAccountData()
    suspend fun submitAppeal(message: String)
    /**
     * The swapId is null by default, for reports not tied to a swap.
     */
    suspend fun reportIssue(subject: String, message: String, swapId: String? = null)
    suspend fun updateGoogleGroupMembership(joined: Boolean): TestSwapUser
}
