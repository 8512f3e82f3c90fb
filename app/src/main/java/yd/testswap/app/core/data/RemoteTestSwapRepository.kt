package yd.testswap.app.core.data

import java.time.Instant
import java.util.Locale
import yd.testswap.app.core.data.network.AppDto
import yd.testswap.app.core.data.network.AppealRequest
import yd.testswap.app.core.data.network.CreateAppRequest
import yd.testswap.app.core.data.network.DashboardDto
import yd.testswap.app.core.data.network.EvidenceDto
import yd.testswap.app.core.data.network.NotificationDto
import yd.testswap.app.core.data.network.NotificationKindWire
import yd.testswap.app.core.data.network.RatingEventDto
import yd.testswap.app.core.data.network.ReportRequest
import yd.testswap.app.core.data.network.SwapDto
import yd.testswap.app.core.data.network.SwapRequest
import yd.testswap.app.core.data.network.TaskDto
import yd.testswap.app.core.data.network.TaskUpdateRequest
import yd.testswap.app.core.data.network.TestSwapApi
import yd.testswap.app.core.data.network.UnauthorizedException
import yd.testswap.app.core.data.network.UserDto
import yd.testswap.app.core.model.AppListing
import yd.testswap.app.core.model.DashboardStats
import yd.testswap.app.core.model.Evidence
import yd.testswap.app.core.model.NotificationItem
import yd.testswap.app.core.model.RatingEvent
import yd.testswap.app.core.model.Reputation
import yd.testswap.app.core.model.Swap
import yd.testswap.app.core.model.SwapFilter
import yd.testswap.app.core.model.SwapRole
import yd.testswap.app.core.model.SwapStatus
import yd.testswap.app.core.model.TestSwapUser
import yd.testswap.app.core.model.TestTask
import yd.testswap.app.core.model.defaultRequirements

/**
 * [TestSwapRepository] backed by [TestSwapApi]. It maps the wire DTOs in
 * [yd.testswap.app.core.data.network] to the domain models and exposes [isDemo] = false.
 * Evidence uploads go through [TestSwapApi.pushEvidence], which reports progress via `onProgress`.
 */
class RemoteTestSwapRepository(
    private val api: TestSwapApi,
    private val baseUrl: String,
) : TestSwapRepository {

    override val isDemo: Boolean = false

    /**
     * The nested recommended and pendingDeadlines lists are converted element by element with the
     * matching private mappers below.
     */
    override suspend fun dashboard(): DashboardStats = api.dashboard().toDomain()

    override suspend fun discoverApps(query: String, category: String?): List<AppListing> =
        api.apps(query = query, category = category).map { it.toDomain() }

    override suspend fun appDetails(listingId: String): AppListing = api.app(listingId).toDomain()

    override suspend fun myApps(): List<AppListing> = api.myApps().map { it.toDomain() }

    /**
     * The draft's fields are copied one to one into the request, and the listing the server
     * returns is mapped back, so the caller sees server-assigned fields such as id.
     */
    override suspend fun createApp(draft: NewAppDraft): AppListing = api.createApp(
        CreateAppRequest(
            name = draft.name,
            category = draft.category,
            description = draft.description,
            playStoreUrl = draft.playStoreUrl,
            testUrl = draft.testUrl,
            testingDuration = draft.testingDuration,
            requirements = draft.requirements,
        ),
    ).toDomain()

    override suspend fun setAppActive(listingId: String, active: Boolean): AppListing =
        api.setAppActive(listingId, active).toDomain()

    /**
     * The filter is sent as its name in lower case, so a constant named ACTIVE becomes "active".
     * Kotlin's lowercase() uses the invariant locale, so the device language cannot change the
     * query value.
     */
    override suspend fun mySwaps(filter: SwapFilter): List<Swap> =
        api.swaps(filter.name.lowercase()).map { it.toDomain() }

    override suspend fun swapDetails(swapId: String): Swap = api.swap(swapId).toDomain()

    override suspend fun requestSwap(listingId: String, message: String): Swap =
        api.requestSwap(SwapRequest(listingId, message)).toDomain()

    override suspend fun acceptSwap(swapId: String): Swap = api.acceptSwap(swapId).toDomain()

    override suspend fun declineSwap(swapId: String, reason: String?): Swap =
        api.declineSwap(swapId, reason).toDomain()

    @Throws(UnauthorizedException::class)
    override suspend fun submitEvidence(
        swapId: String,
        images: List<ProcessedImage>,
        note: String?,
        onProgress: (Float) -> Unit,
    ): Swap =
        api.pushEvidence(swapId, images, note, onProgress).toDomain()

    override suspend fun approveEvidence(swapId: String): Swap = api.approveEvidence(swapId).toDomain()

    override suspend fun setTaskCompleted(swapId: String, taskLabel: String, completed: Boolean): Swap =
        api.updateTask(swapId, TaskUpdateRequest(taskLabel, completed)).toDomain()

    override suspend fun notifications(): List<NotificationItem> = api.notifications().map { it.toDomain() }

    /**
     * The API call's result is not used, and callers only learn of failure through an exception.
     */
    override suspend fun markAllNotificationsRead() {
        api.markNotificationsRead()
    }

    /**
     * One profile request supplies both parts of the snapshot: the user is mapped, and Reputation
     * is rebuilt from the reputation DTO with each rating event converted.
     */
    override suspend fun profile(): ProfileSnapshot {
        val profile = api.profile()
        return ProfileSnapshot(
            user = profile.user.toDomain(),
            reputation = Reputation(
                rating = profile.reputation.rating,
                reviewCount = profile.reputation.reviewCount,
                events = profile.reputation.events.map { it.toDomain() },
            ),
        )
    }

    override suspend fun updateGoogleGroupMembership(joined: Boolean): TestSwapUser =
        api.setGoogleGroupMembership(joined).toDomain()

    override suspend fun reportIssue(subject: String, message: String, swapId: String?) {
        api.report(ReportRequest(subject, message, swapId))
    }

    override suspend fun submitAppeal(message: String) {
        api.appeal(AppealRequest(message))
    }

    override suspend fun deleteAccountData() {
        api.deleteAccountData()
    }

    // region DTO → domain mappers

    private fun DashboardDto.toDomain() = DashboardStats(
        activeSwaps = activeSwaps,
        completedSwaps = completedSwaps,
        recommended = recommended.map { it.toDomain() },
        pendingDeadlines = pendingDeadlines.map { it.toDomain() },
    )

    /**
     * The wire flags verified and suspended become isVerified and isSuspended. A missing or
     * unparsable suspendedUntil becomes null.
     */
    private fun UserDto.toDomain() = TestSwapUser(
        id = id,
        displayName = displayName,
        email = email,
        role = role,
        avatarUrl = avatarUrl,
        rating = rating,
        reviewCount = reviewCount,
        completedSwaps = completedSwaps,
        activeSwaps = activeSwaps,
        completionRate = completionRate,
        isVerified = verified,
        isSuspended = suspended,
        suspendedUntil = suspendedUntil.toInstantOrNull(),
        joinedGoogleGroup = joinedGoogleGroup,
    )

    /**
     * shortDescription is the first 90 characters, so a 200-character description is cut to 90 and
     * a 40-character one is kept whole. An empty requirements list is replaced by
     * defaultRequirements. An unparsable listedOn falls back to the moment of mapping. The icon
     * and every screenshot are made absolute, while webUrl is passed through unchanged.
     */
    private fun AppDto.toDomain() = AppListing(
        id = id,
        name = name,
        category = category,
        shortDescription = description.take(90),
        description = description,
        iconUrl = iconUrl?.absoluteUrl(),
        iconSeed = iconSeed,
        playStoreUrl = playStoreUrl,
        testUrl = testUrl,
        testerCount = testerCount,
        rating = rating,
        reviewCount = reviewCount,
        downloads = downloads,
        developerId = developerId,
        developerName = developerName,
        developerVerified = developerVerified,
        testingDuration = testingDuration,
        requirements = requirements.ifEmpty { defaultRequirements },
        isActive = isActive,
        listedOn = listedOn.toInstantOrNull() ?: Instant.now(),
        ongoingSwaps = ongoingSwaps,
        screenshots = screenshots.map { it.absoluteUrl() },
        webUrl = webUrl,
    )

    /**
     * uploadedAt falls back to the mapping time when missing or unparsable, and a present url is
     * resolved against baseUrl.
     */
    private fun EvidenceDto.toDomain() = Evidence(
        id = id,
        swapId = "",
        uploadedAt = uploadedAt.toInstantOrNull() ?: Instant.now(),
        remoteUrl = url?.absoluteUrl(),
        sizeBytes = sizeBytes,
        mimeType = mimeType,
    )

    /**
     * Role and status are matched case-insensitively by upper-casing with Locale.US, so "tester"
     * maps to TESTER whatever the device locale. Any value with no matching constant falls back to
     * TESTER or IN_PROGRESS instead of failing the whole swap. createdAt falls back to now, but
     * acceptedAt, deadline and completedAt stay null when absent.
     */
    private fun SwapDto.toDomain() = Swap(
        id = id,
        listingId = listingId,
        appName = appName,
        appCategory = appCategory,
        appIconUrl = appIconUrl?.absoluteUrl(),
        appIconSeed = appIconSeed,
        appDescription = appDescription,
        role = runCatching { SwapRole.valueOf(role.uppercase(Locale.US)) }.getOrDefault(SwapRole.TESTER),
        status = runCatching { SwapStatus.valueOf(status.uppercase(Locale.US)) }.getOrDefault(SwapStatus.IN_PROGRESS),
        partnerId = partnerId,
        partnerName = partnerName,
        partnerRating = partnerRating,
        partnerSwaps = partnerSwaps,
        createdAt = createdAt.toInstantOrNull() ?: Instant.now(),
        acceptedAt = acceptedAt.toInstantOrNull(),
        deadline = deadline.toInstantOrNull(),
        completedAt = completedAt.toInstantOrNull(),
        myTasks = myTasks.map { it.toDomain() },
        partnerTasks = partnerTasks.map { it.toDomain() },
        evidence = evidence.map { it.toDomain() },
        swapType = swapType,
        testerCount = testerCount,
    )

    /**
     * Each task keeps only its label and done flag.
     */
    private fun TaskDto.toDomain() = TestTask(label, done)

    /**
     * Turning the wire kind string into a kind value is left to NotificationKindWire.from. A
     * missing or bad createdAt falls back to now.
     */
    private fun NotificationDto.toDomain() = NotificationItem(
        id = id,
        kind = NotificationKindWire.from(kind),
        title = title,
        message = message,
        createdAt = createdAt.toInstantOrNull() ?: Instant.now(),
        isRead = isRead,
        swapId = swapId,
    )

    /**
     * A blank swapLabel, whether empty or only whitespace, is replaced by the reason text so the
     * event still has a label to show.
     */
    private fun RatingEventDto.toDomain() = RatingEvent(
        id = id,
        delta = delta,
        reason = reason,
        createdAt = createdAt.toInstantOrNull() ?: Instant.now(),
        swapLabel = swapLabel.ifBlank { reason },
    )

    /**
     * Null input gives null, and any text Instant.parse rejects also gives null instead of an
     * exception. Every date-reading mapper relies on this, adding Instant.now() only where a value
     * is required.
     */
    private fun String?.toInstantOrNull(): Instant? = this?.let { runCatching { Instant.parse(it) }.getOrNull() }

    /** Resolves a server-relative path (e.g. `/uploads/x.jpg`) against the configured API host. */
    private fun String.absoluteUrl(): String =
        if (startsWith("http")) this else "${baseUrl.trimEnd('/')}/${trimStart('/')}"

    // endregion
}
