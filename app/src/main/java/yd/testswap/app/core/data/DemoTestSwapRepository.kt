/*
 * Keeps an in-memory backend in which app listings, swaps between testers and owners,
 * notifications, rating events and support reports all live in mutable lists owned by one
 * repository instance. Every public operation takes the same mutex and then runs through gate,
 * which waits 280 ms before touching state, so calls run one at a time and each sees the effects
 * of the previous one. Reads that report swap state first sync identity from the auth repository
 * and apply the deadline rules, which can cancel overdue swaps, lower the user's rating and add
 * notifications as side effects. A swap moves from PENDING via acceptSwap to IN_PROGRESS, via
 * submitEvidence to AWAITING_REVIEW and via approveEvidence to COMPLETED, with declineSwap or a
 * missed deadline ending in CANCELED.
 */
package yd.testswap.app.core.data

import java.io.File
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import yd.testswap.app.core.model.AppListing
import yd.testswap.app.core.model.AppListingFactory
import yd.testswap.app.core.model.DashboardStats
import yd.testswap.app.core.model.Evidence
import yd.testswap.app.core.model.NotificationItem
import yd.testswap.app.core.model.NotificationKind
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
 * Implements the repository contract entirely in memory, so nothing persists across instances. The
 * constructor seeds data at once, so every fresh instance starts from the same set, with
 * timestamps relative to its creation time.
 */
class DemoTestSwapRepository(
    private val authRepository: AuthRepository
) : TestSwapRepository {

    override val isDemo: Boolean = true

    /**
     * Guards all the lists and the user field below. The private helpers applyDeadlineRules,
     * applyCanceled, requireSwap and replaceSwap do not lock, so callers must already hold it.
     */
    private val mutex = Mutex()

    /**
     * Listings, with newly created ones first because createApp inserts at index 0, followed by
     * the seeded entries in seed order.
     */
    private val apps = mutableListOf<AppListing>()
    /**
     * Swaps, with newly requested ones inserted at the front. Entries are replaced by id through
     * replaceSwap with new copies, never edited in place.
     */
    private val swaps = mutableListOf<Swap>()
    /**
     * Stored in no particular order. notifications() sorts by createdAt on read, so where an item
     * is inserted only matters for equal timestamps.
     */
    private val notifications = mutableListOf<NotificationItem>()
    /**
     * Reputation history handed out by profile as a snapshot list. Approvals insert at the front
     * and deadline penalties append at the end.
     */
    private val ratingEvents = mutableListOf<RatingEvent>()
    /**
     * Support reports and appeals as plain strings. They are only ever written, and
     * deleteAccountData leaves them in place.
     */
    private val reports = mutableListOf<String>()

    /**
     * Starts from the auth user present at construction, otherwise from a built-in profile. Its
     * stats, such as rating and counts, are changed only by this repository, while
     * syncUserFromAuth overwrites just the identity fields.
     */
    private var user: TestSwapUser = authRepository.currentUser.value ?: TestSwapUser(
        id = "demo:alex",
        displayName = "AlexDev",
        email = "demo.user@mail.example",
        rating = 4.7,
        reviewCount = 18,
        completedSwaps = 12,
        activeSwaps = 3,
        completionRate = 92,
        isVerified = true,
        joinedGoogleGroup = true
    )

    init {
        // Seeding runs in the constructor without taking the mutex. No other call can reach the
        // instance until construction returns.
        seed()
    }

    /**
     * Fills every list except reports. Listings must be added first because the seeded swaps look
     * up their descriptions with first, which would throw NoSuchElementException if an id were
     * missing.
     */
    private fun seed() {
        // Captured once, so owned listings get the id that existed at construction. After a later
        // sign-in, currentUserId changes and myApps no longer matches those listings.
        val myId = user.id
        apps += listOf(
            AppListingFactory.create(
                id = "app-greentrack",
                name = "GreenTrack",
                category = "Health & Fitness",
                description = "GreenTrack helps you build healthier habits with simple tracking, insights and personal goals. Stay motivated and make a positive impact on your health and the environment.",
                testerCount = 4,
                seed = 2,
                developer = "GreenTech Studio",
                playStoreUrl = "https://play.google.com/store/apps/details?id=com.greentrack.app",
                testUrl = "https://play.google.com/store/apps/details?id=com.greentrack.app",
                rating = 4.8,
                reviewCount = 24,
                listedDaysAgo = 3L
            ),
            AppListingFactory.create(
                id = "app-taskflow",
                name = "TaskFlow",
                category = "Productivity",
                description = "Plan your day in seconds with a fast, offline-first task manager. Smart lists, recurring reminders and a focus timer.",
                testerCount = 5,
                seed = 0,
                developer = "FlowLabs",
                playStoreUrl = "https://play.google.com/store/apps/details?id=com.taskflow.app",
                rating = 4.6,
                reviewCount = 31,
                listedDaysAgo = 5L
            ),
            AppListingFactory.create(
                id = "app-photomind",
                name = "PhotoMind",
                category = "Photography",
                description = "AI assisted photo organisation with on-device search, albums and non-destructive edits.",
                testerCount = 3,
                seed = 1,
                developer = "SarahTech",
                playStoreUrl = "https://play.google.com/store/apps/details?id=com.photomind.app",
                rating = 4.5,
                reviewCount = 18,
                listedDaysAgo = 2L
            ),
            AppListingFactory.create(
                id = "app-marketplus",
                name = "MarketPlus",
                category = "Shopping",
                description = "Local marketplace with price tracking, wishlists and trusted seller verification.",
                testerCount = 6,
                seed = 3,
                developer = "DevBuddy",
                playStoreUrl = "https://play.google.com/store/apps/details?id=com.marketplus.app",
                rating = 4.4,
                reviewCount = 9,
                listedDaysAgo = 7L
            ),
            AppListingFactory.create(
                id = "app-pixelquest",
                name = "PixelQuest",
                category = "Games",
                description = "Retro platformer with hand-crafted levels and daily challenges.",
                testerCount = 8,
                seed = 4,
                developer = "PixelForge",
                playStoreUrl = "https://play.google.com/store/apps/details?id=com.pixelquest.app",
                rating = 4.7,
                reviewCount = 42,
                listedDaysAgo = 10L
            ),
            AppListingFactory.create(
                id = "app-learnhub",
                name = "LearnHub",
                category = "Education",
                description = "Short, focused lessons with spaced repetition and offline downloads.",
                testerCount = 5,
                seed = 5,
                developer = "StudyLab",
                playStoreUrl = "https://play.google.com/store/apps/details?id=com.learnhub.app",
                rating = 4.6,
                reviewCount = 15,
                listedDaysAgo = 4L
            ),
            AppListingFactory.create(
                id = "app-weatherlite",
                name = "Weather Lite",
                category = "Weather",
                description = "A tiny weather app: one screen, hourly forecast and severe weather alerts.",
                testerCount = 2,
                seed = 1,
                developer = "AlexDev",
                playStoreUrl = "https://play.google.com/store/apps/details?id=com.weatherlite.app",
                rating = 4.3,
                reviewCount = 6,
                listedDaysAgo = 1L
            )
        )
        // The demo user's own listings belong to the current user id.
        apps.replaceAll { app -> if (app.developerName == "AlexDev") app.copy(developerId = myId) else app }

        // All seeded times are offsets from this one instant. There are two IN_PROGRESS swaps, one
        // AWAITING_REVIEW, one PENDING and two COMPLETED. The in-progress deadlines lie days
        // ahead, so the first deadline check cancels none of them.
        val now = Instant.now()
        swaps += listOf(
            Swap(
                id = "swap-greentrack",
                listingId = "app-greentrack",
                appName = "GreenTrack",
                appCategory = "Health & Fitness",
                appIconSeed = 2,
                appDescription = apps.first { it.id == "app-greentrack" }.description,
                role = SwapRole.TESTER,
                status = SwapStatus.IN_PROGRESS,
                partnerId = "user-sarah",
                partnerName = "SarahTech",
                partnerRating = 4.7,
                partnerSwaps = 18,
                acceptedAt = now.minus(1, ChronoUnit.DAYS),
                deadline = now.plus(3, ChronoUnit.DAYS),
                myTasks = defaultRequirementsTasks(3),
                partnerTasks = defaultRequirementsTasks(2),
                testerCount = 4
            ),
            Swap(
                id = "swap-photomind",
                listingId = "app-photomind",
                appName = "PhotoMind",
                appCategory = "Photography",
                appDescription = apps.first { it.id == "app-photomind" }.description,
                role = SwapRole.TESTER,
                status = SwapStatus.IN_PROGRESS,
                partnerId = "user-devbuddy",
                partnerName = "DevBuddy",
                partnerRating = 4.5,
                partnerSwaps = 12,
                acceptedAt = now.minus(6, ChronoUnit.HOURS),
                deadline = now.plus(7, ChronoUnit.DAYS),
                myTasks = defaultRequirementsTasks(1),
                partnerTasks = defaultRequirementsTasks(1),
                testerCount = 3
            ),
            Swap(
                id = "swap-marketplus",
                listingId = "app-marketplus",
                appName = "MarketPlus",
                appCategory = "Shopping",
                appIconSeed = 3,
                appDescription = apps.first { it.id == "app-marketplus" }.description,
                role = SwapRole.OWNER,
                status = SwapStatus.AWAITING_REVIEW,
                partnerId = "user-sarah",
                partnerName = "SarahTech",
                partnerRating = 4.7,
                partnerSwaps = 18,
                acceptedAt = now.minus(20, ChronoUnit.HOURS),
                deadline = now.plus(10, ChronoUnit.DAYS),
                myTasks = defaultRequirements.map { TestTask(it, true) },
                partnerTasks = defaultRequirementsTasks(3),
                evidence = listOf(
                    Evidence("ev-1", "swap-marketplus", now.minus(3, ChronoUnit.HOURS), null, null, 182_000L),
                    Evidence("ev-2", "swap-marketplus", now.minus(3, ChronoUnit.HOURS), null, null, 164_000L)
                ),
                testerCount = 6
            ),
            Swap(
                id = "swap-weather",
                listingId = "app-weatherlite",
                appName = "Weather Lite",
                appCategory = "Weather",
                appIconSeed = 1,
                appDescription = apps.first { it.id == "app-weatherlite" }.description,
                role = SwapRole.OWNER,
                status = SwapStatus.PENDING,
                partnerId = "user-pixel",
                partnerName = "PixelForge",
                partnerRating = 4.6,
                partnerSwaps = 9,
                createdAt = now.minus(4, ChronoUnit.HOURS),
                myTasks = defaultRequirements.map { TestTask(it) },
                partnerTasks = defaultRequirements.map { TestTask(it) },
                testerCount = 2
            ),
            Swap(
                id = "swap-pixelquest",
                listingId = "app-pixelquest",
                appName = "PixelQuest",
                appCategory = "Games",
                appIconSeed = 4,
                role = SwapRole.TESTER,
                status = SwapStatus.COMPLETED,
                partnerName = "PixelForge",
                partnerRating = 4.6,
                partnerSwaps = 9,
                acceptedAt = now.minus(9, ChronoUnit.DAYS),
                deadline = now.minus(7, ChronoUnit.DAYS),
                completedAt = now.minus(7, ChronoUnit.DAYS),
                myTasks = defaultRequirements.map { TestTask(it, true) },
                partnerTasks = defaultRequirements.map { TestTask(it, true) },
                testerCount = 8
            ),
            Swap(
                id = "swap-learnhub",
                listingId = "app-learnhub",
                appName = "LearnHub",
                appCategory = "Education",
                appIconSeed = 5,
                role = SwapRole.TESTER,
                status = SwapStatus.COMPLETED,
                partnerName = "StudyLab",
                partnerRating = 4.8,
                partnerSwaps = 21,
                acceptedAt = now.minus(14, ChronoUnit.DAYS),
                deadline = now.minus(12, ChronoUnit.DAYS),
                completedAt = now.minus(12, ChronoUnit.DAYS),
                myTasks = defaultRequirements.map { TestTask(it, true) },
                partnerTasks = defaultRequirements.map { TestTask(it, true) },
                testerCount = 5
            )
        )

        // Seeded notifications link to seeded swap ids where they have one. n3, n5 and n6 are
        // marked read.
        notifications += listOf(
            NotificationItem("n1", NotificationKind.SWAP_REQUEST, "New Swap Request", "PixelForge wants to swap test \"Weather Lite\".", now.minus(2, ChronoUnit.HOURS), swapId = "swap-weather"),
            NotificationItem("n2", NotificationKind.EVIDENCE_SUBMITTED, "Screenshot Submitted", "Your partner submitted testing evidence for \"MarketPlus\".", now.minus(4, ChronoUnit.HOURS), swapId = "swap-marketplus"),
            NotificationItem("n3", NotificationKind.SWAP_COMPLETED, "Swap Completed", "Great! The swap for \"PixelQuest\" has been completed successfully.", now.minus(6, ChronoUnit.HOURS), isRead = true, swapId = "swap-pixelquest"),
            NotificationItem("n4", NotificationKind.DEADLINE_REMINDER, "Deadline Reminder", "You have 3 days left to submit testing evidence for \"GreenTrack\".", now.minus(1, ChronoUnit.DAYS), swapId = "swap-greentrack"),
            NotificationItem("n5", NotificationKind.RATING_UPDATE, "Reputation Update", "Your reputation score increased to 4.7 (+0.1).", now.minus(3, ChronoUnit.DAYS), isRead = true),
            NotificationItem("n6", NotificationKind.SUPPORT, "Support Update", "We've updated our testing guidelines. Check it out for the latest information.", now.minus(4, ChronoUnit.DAYS), isRead = true)
        )

        // These deltas are history only. The seeded user rating is set directly and is never
        // recomputed from them.
        ratingEvents += listOf(
            RatingEvent("r1", +0.1, "Evidence approved · PixelQuest", now.minus(7, ChronoUnit.DAYS), "PixelQuest"),
            RatingEvent("r2", +0.1, "Evidence approved · LearnHub", now.minus(12, ChronoUnit.DAYS), "LearnHub"),
            RatingEvent("r3", -1.0, "Missed evidence deadline · FitTrack", now.minus(20, ChronoUnit.DAYS), "FitTrack")
        )
    }

    /**
     * Marks the first count labels of defaultRequirements as done and the rest as open. A count of
     * 0 leaves all open, and any count at or above the list size marks all done. With count 2, the
     * labels at index 0 and 1 are done.
     */
    private fun defaultRequirementsTasks(count: Int) =
        defaultRequirements.mapIndexed { index, label -> TestTask(label, isDone = index < count) }

    /**
     * Runs block after a fixed 280 ms delay. Callers invoke it inside mutex.withLock, so the lock
     * is held during the delay and concurrent calls queue up, each taking at least 280 ms. If the
     * coroutine is canceled during delay, block never runs and no state changes.
     */
    private suspend fun <T> gate(block: () -> T): T {
        delay(280)
        return block()
    }

    /**
     * Prefers the live auth user's id and falls back to the in-memory user. Ownership checks
     * therefore follow sign-in changes even in calls that skip syncUserFromAuth.
     */
    private fun currentUserId(): String = authRepository.currentUser.value?.id ?: user.id

    /**
     * Copies only id, display name, email and avatar from the auth user; rating, counts and the
     * group flag stay as this repository tracks them. With no signed-in user it does nothing.
     */
    private fun syncUserFromAuth() {
        val auth = authRepository.currentUser.value ?: return
        user = user.copy(id = auth.id, displayName = auth.displayName, email = auth.email, avatarUrl = auth.avatarUrl)
    }

    /**
     * activeSwaps counts active swaps that are past PENDING. completedSwaps adds the COMPLETED swaps
     * in memory to user.completedSwaps and subtracts 2; with the seed data that is 2 + 12 - 2 =
     * 12. Approving evidence raises both terms, so one approval adds 2 to this figure.
     */
    override suspend fun dashboard(): DashboardStats = mutex.withLock {
        gate {
            syncUserFromAuth()
            // Deadline rules run before counting, so an overdue swap is already CANCELED and drops
            // out of both activeSwaps and pendingDeadlines.
            applyDeadlineRules()
            val active = swaps.filter { it.status.isActive }
            // PENDING swaps are left out here, while profile counts every active status, so the
            // two screens can show different active totals.
            val accepted = active.count { it.status != SwapStatus.PENDING }
            // Recommended holds up to four active listings owned by someone else, highest rating
            // first. pendingDeadlines holds up to three IN_PROGRESS swaps, earliest deadline
            // first; sortedBy places a null deadline ahead of dated ones.
            DashboardStats(
                activeSwaps = accepted,
                completedSwaps = swaps.count { it.status == SwapStatus.COMPLETED } + user.completedSwaps - 2,
                recommended = apps
                    .filter { it.developerId != currentUserId() && it.isActive }
                    .sortedByDescending { it.rating }
                    .take(4),
                pendingDeadlines = active
                    .filter { it.status == SwapStatus.IN_PROGRESS }
                    .sortedBy { it.deadline }
                    .take(3)
            )
        }
    }

    /**
     * Filters active listings by an exact, case-insensitive category, where null means any. It
     * then matches the trimmed query as a substring of name, category or developer name. Results
     * are sorted by rating, highest first, and ties keep list order. For example, the query " fit
     * " becomes "fit" and matches the category "Health & Fitness".
     */
    override suspend fun discoverApps(query: String, category: String?): List<AppListing> = mutex.withLock {
        gate {
            val normalizedQuery = query.trim()
            var result = apps
                .asSequence()
                .filter { it.isActive }
                .filter { category == null || it.category.equals(category, ignoreCase = true) }
            // A blank or whitespace-only query skips text matching, so only the active and
            // category filters apply.
            if (normalizedQuery.isNotBlank()) {
                result = result.filter {
                    it.name.contains(normalizedQuery, ignoreCase = true) ||
                        it.category.contains(normalizedQuery, ignoreCase = true) ||
                        it.developerName.contains(normalizedQuery, ignoreCase = true)
                }
            }
            result
                .sortedByDescending { it.rating }
                .toList()
        }
    }

    override suspend fun appDetails(listingId: String): AppListing = mutex.withLock {
        // Finds the listing by id whether or not it is active. An unknown id throws
        // IllegalStateException through error.
        gate { apps.firstOrNull { it.id == listingId } ?: error("App not found") }
    }

    /**
     * Returns the current user's listings, each copied with ongoingSwaps set to the number of
     * active swaps on that listing id. The stored listings are not changed, so the count is
     * recomputed on every call.
     */
    override suspend fun myApps(): List<AppListing> = mutex.withLock {
        gate {
            apps.filter { it.developerId == currentUserId() }.map { app ->
                app.copy(ongoingSwaps = swaps.count { sw -> sw.listingId == app.id && sw.status.isActive })
            }
        }
    }

    override suspend fun createApp(draft: NewAppDraft): AppListing = mutex.withLock {
        gate {
            // The listing belongs to the current user and starts with zero testers. Its id is
            // "app-" plus the first 8 characters of a random UUID. shortDescription takes the
            // first 90 characters of the untrimmed description, and iconSeed is the listing count
            // before insertion, e.g. 7 with only the seeded listings. Empty requirements fall back
            // to defaultRequirements, and webUrl uses the test URL when given, else the store URL.
            val listing = AppListing(
                id = "app-" + UUID.randomUUID().toString().take(8),
                name = draft.name.trim(),
                category = draft.category,
                shortDescription = draft.description.take(90),
                description = draft.description.trim(),
                iconSeed = apps.size,
                playStoreUrl = draft.playStoreUrl,
                testUrl = draft.testUrl,
                testerCount = 0,
                developerId = currentUserId(),
                developerName = user.displayName,
                testingDuration = draft.testingDuration,
                requirements = draft.requirements.ifEmpty { defaultRequirements },
                webUrl = draft.testUrl ?: draft.playStoreUrl
            )
            apps.add(0, listing)
            notifications += NotificationItem(
                id = UUID.randomUUID().toString(),
                kind = NotificationKind.SUPPORT,
                title = "Listing published",
                message = "\"${listing.name}\" is now discoverable by other developers.",
                createdAt = Instant.now(),
                isRead = false
            )
            listing
        }
    }

    /**
     * Changes only the active flag. Inactive listings disappear from discoverApps and from
     * dashboard recommendations but still appear in myApps and appDetails. An unknown id throws.
     */
    override suspend fun setAppActive(listingId: String, active: Boolean): AppListing = mutex.withLock {
        gate {
            val index = apps.indexOfFirst { it.id == listingId }.takeIf { it >= 0 } ?: error("App not found")
            apps[index] = apps[index].copy(isActive = active)
            apps[index]
        }
    }

    override suspend fun mySwaps(filter: SwapFilter): List<Swap> = mutex.withLock {
        gate {
            syncUserFromAuth()
            // Overdue swaps are canceled before filtering, so they move from the ACTIVE result to
            // the finished one.
            applyDeadlineRules()
            // Sorting puts PENDING swaps first because false orders before true. It then orders by
            // deadline, with Instant.MAX used for none so undated swaps go last. For example, a
            // PENDING swap with no deadline, an IN_PROGRESS swap due in 2 days and an
            // AWAITING_REVIEW swap due in 10 days come out in that order.
            swaps
                .filter { swap ->
                    when (filter) {
                        // ACTIVE keeps statuses whose isActive is true; every other filter value
                        // returns the finished swaps, COMPLETED and CANCELED.
                        SwapFilter.ACTIVE -> swap.status.isActive
                        else -> swap.status == SwapStatus.COMPLETED || swap.status == SwapStatus.CANCELED
                    }
                }
                .sortedWith(compareBy<Swap>({ it.status != SwapStatus.PENDING }, { it.deadline ?: Instant.MAX }))
        }
    }

    /**
     * Applying deadline rules before the lookup means an overdue swap comes back CANCELED, with
     * its penalty already applied. An unknown id throws.
     */
    override suspend fun swapDetails(swapId: String): Swap = mutex.withLock {
        gate {
            applyDeadlineRules()
            requireSwap(swapId)
        }
    }

    /**
     * Creates a PENDING swap in which the current user is the tester and the listing's developer
     * is the partner. Both task lists start from the listing's requirements, all open, and
     * partnerSwaps is filled from the listing's reviewCount. The listing's active flag is not
     * checked.
     */
    override suspend fun requestSwap(listingId: String, message: String): Swap = mutex.withLock {
        gate {
            val listing = apps.firstOrNull { it.id == listingId } ?: error("App not found")
            val now = Instant.now()
            val swap = Swap(
                id = "swap-" + UUID.randomUUID().toString().take(8),
                listingId = listing.id,
                appName = listing.name,
                appCategory = listing.category,
                appIconSeed = listing.iconSeed,
                appDescription = listing.description,
                role = SwapRole.TESTER,
                status = SwapStatus.PENDING,
                partnerId = listing.developerId,
                partnerName = listing.developerName,
                partnerRating = listing.rating,
                partnerSwaps = listing.reviewCount,
                createdAt = now,
                myTasks = listing.requirements.map { TestTask(it) },
                partnerTasks = listing.requirements.map { TestTask(it) },
                testerCount = listing.testerCount
            )
            swaps.add(0, swap)
            // The optional message is appended after the fixed sentence and the whole text is
            // trimmed, so an empty message leaves no trailing space.
            notifications += NotificationItem(
                id = UUID.randomUUID().toString(),
                kind = NotificationKind.SWAP_REQUEST,
                title = "Swap requested",
                message = "Your request for \"${listing.name}\" was sent to ${listing.developerName}. ${message}".trim(),
                createdAt = now,
                swapId = swap.id
            )
            swap
        }
    }

    override suspend fun acceptSwap(swapId: String): Swap = mutex.withLock {
        gate {
            val swap = requireSwap(swapId)
            // Only PENDING swaps move on. Any other status returns the swap unchanged with no
            // notification, so repeating the call does nothing.
            if (swap.status != SwapStatus.PENDING) return@gate swap
            val now = Instant.now()
            // The deadline is the acceptance time plus Swap.EVIDENCE_WINDOW_HOURS, and it is what
            // applyDeadlineRules later compares with the current time.
            val updated = swap.copy(status = SwapStatus.IN_PROGRESS, acceptedAt = now, deadline = now.plus(Swap.EVIDENCE_WINDOW_HOURS, ChronoUnit.HOURS))
            replaceSwap(updated)
            notifications += NotificationItem(
                id = UUID.randomUUID().toString(),
                kind = NotificationKind.NEW_MESSAGE,
                title = "Swap accepted",
                message = "You have 48 hours to test \"${swap.appName}\" and upload evidence.",
                createdAt = now,
                swapId = swap.id
            )
            updated
        }
    }

    /**
     * Sets CANCELED whatever the current status, COMPLETED included, and adds no notification and
     * no rating change. An unknown id throws.
     */
    override suspend fun declineSwap(swapId: String, reason: String?): Swap = mutex.withLock {
        gate {
            val swap = requireSwap(swapId)
            val updated = swap.copy(status = SwapStatus.CANCELED)
            replaceSwap(updated)
            updated
        }
    }

    /**
     * Turns processed screenshots into evidence records pointing at their local files, moves the
     * swap to AWAITING_REVIEW and marks all of the user's tasks done.
     */
    override suspend fun submitEvidence(
        swapId: String,
        images: List<ProcessedImage>,
        note: String?,
        onProgress: (Float) -> Unit
    ): Swap = mutex.withLock {
        gate {
            val swap = requireSwap(swapId)
            // The checks run in this order, so a closed window is reported before an empty image
            // list. Each failure throws IllegalArgumentException and leaves state unchanged. This
            // method does not run applyDeadlineRules, so the status seen here is the one last
            // stored.
            require(swap.status == SwapStatus.IN_PROGRESS) { "This swap is not accepting evidence." }
            require(swap.isEvidenceWindowOpen) { "The 48 hour evidence window has closed." }
            require(images.isNotEmpty()) { "Add at least one screenshot." }
            // Between 1 and MAX_EVIDENCE images are accepted, so 5 passes and 6 fails.
            require(images.size <= MAX_EVIDENCE) { "You can upload up to $MAX_EVIDENCE screenshots." }
            val now = Instant.now()
            // Every record in one submission shares the same upload time.
            val evidence = images.map { img ->
                Evidence(
                    id = "ev-" + UUID.randomUUID().toString().take(8),
                    swapId = swapId,
                    uploadedAt = now,
                    localPath = img.file.absolutePath,
                    sizeBytes = img.sizeBytes,
                    mimeType = img.mimeType
                )
            }
            // The new evidence replaces any earlier list instead of being added to it.
            val updated = swap.copy(
                status = SwapStatus.AWAITING_REVIEW,
                myTasks = swap.myTasks.map { it.copy(isDone = true) },
                evidence = evidence
            )
            replaceSwap(updated)
            notifications += NotificationItem(
                id = UUID.randomUUID().toString(),
                kind = NotificationKind.EVIDENCE_SUBMITTED,
                title = "Evidence submitted",
                message = "${images.size} screenshots sent for \"${swap.appName}\". Waiting for partner approval.",
                createdAt = now,
                swapId = swap.id
            )
            updated
        }
    }

    override suspend fun approveEvidence(swapId: String): Swap = mutex.withLock {
        gate {
            val swap = requireSwap(swapId)
            // Only AWAITING_REVIEW swaps pass. The file deletion below ignores both a false result
            // and any exception, so a missing file never blocks completion.
            require(swap.status == SwapStatus.AWAITING_REVIEW) { "There is no evidence to approve." }
            val now = Instant.now()
            // Local evidence files are deleted once the swap is completed.
            swap.evidence.forEach { ev -> ev.localPath?.let { runCatching { File(it).delete() } } }
            // The stored copy has its evidence cleared and every partner task marked done.
            val updated = swap.copy(
                status = SwapStatus.COMPLETED,
                completedAt = now,
                partnerTasks = swap.partnerTasks.map { it.copy(isDone = true) },
                evidence = emptyList()
            )
            replaceSwap(updated)
            // The rating rises by RATING_REWARD but is capped at 5.0, so 4.7 becomes 4.8 and 4.95
            // becomes 5.0. reviewCount and completedSwaps each go up by one.
            user = user.copy(
                rating = (user.rating + RATING_REWARD).coerceAtMost(5.0),
                reviewCount = user.reviewCount + 1,
                completedSwaps = user.completedSwaps + 1
            )
            // The reward event goes to the front of the history, and its delta stays +0.1 even
            // when the cap limited the actual rise.
            ratingEvents.add(0, RatingEvent(UUID.randomUUID().toString(), +RATING_REWARD, "Evidence approved · ${swap.appName}", now, swap.appName))
            notifications += NotificationItem(
                id = UUID.randomUUID().toString(),
                kind = NotificationKind.SWAP_COMPLETED,
                title = "Swap completed",
                message = "Great! The swap for \"${swap.appName}\" has been completed successfully.",
                createdAt = now,
                swapId = swap.id
            )
            updated
        }
    }

    /**
     * Sets isDone on every task in myTasks whose label equals taskLabel, so duplicate labels
     * change together. An unknown label leaves the tasks as they were but still rewrites the swap.
     * The status is neither checked nor changed.
     */
    override suspend fun setTaskCompleted(swapId: String, taskLabel: String, completed: Boolean): Swap =
        mutex.withLock {
            gate {
                val swap = requireSwap(swapId)
                val updated = swap.copy(
                    myTasks = swap.myTasks.map { if (it.label == taskLabel) it.copy(isDone = completed) else it }
                )
                replaceSwap(updated)
                updated
            }
        }

    override suspend fun notifications(): List<NotificationItem> = mutex.withLock {
        // Returns a sorted copy, newest first, while the stored list keeps its insertion order.
        gate { notifications.sortedByDescending { it.createdAt } }
    }

    override suspend fun markAllNotificationsRead() {
        mutex.withLock {
            gate {
                // Read copies are built before clearing, since replaced comes from the current
                // contents. Refilling from it keeps the original order.
                val replaced = notifications.map { it.copy(isRead = true) }
                notifications.clear()
                notifications.addAll(replaced)
            }
        }
    }

    override suspend fun profile(): ProfileSnapshot = mutex.withLock {
        gate {
            syncUserFromAuth()
            applyDeadlineRules()
            // activeSwaps on the snapshot counts every active status, PENDING included, and is not
            // stored back into user.
            val snapshotUser = user.copy(activeSwaps = swaps.count { it.status.isActive })
            // The reputation gets a copy of ratingEvents, so events added later do not alter a
            // returned snapshot.
            ProfileSnapshot(
                user = snapshotUser,
                reputation = Reputation(rating = user.rating, reviewCount = user.reviewCount, events = ratingEvents.toList())
            )
        }
    }

    override suspend fun updateGoogleGroupMembership(joined: Boolean): TestSwapUser = mutex.withLock {
        gate {
            // syncUserFromAuth never touches this flag, so the stored value survives later syncs.
            user = user.copy(joinedGoogleGroup = joined)
            user
        }
    }

    override suspend fun reportIssue(subject: String, message: String, swapId: String?) {
        mutex.withLock {
            gate {
                // Stores subject and message as one string and puts a confirmation at the front of
                // the notification list. That notification carries no swapId.
                reports.add("$subject :: $message")
                notifications.add(
                    0,
                    NotificationItem(
                        UUID.randomUUID().toString(),
                        NotificationKind.SUPPORT,
                        "Report received",
                        "Thanks — our team will review \"$subject\" and reply by email.",
                        Instant.now()
                    )
                )
            }
        }
    }

    override suspend fun submitAppeal(message: String) {
        mutex.withLock {
            gate {
                // Works like reportIssue but tags the stored text with an appeal prefix.
                reports.add("appeal :: $message")
                notifications.add(
                    0,
                    NotificationItem(
                        UUID.randomUUID().toString(),
                        NotificationKind.SUPPORT,
                        "Appeal submitted",
                        "Your appeal is with our support team. We respond within 2 working days.",
                        Instant.now()
                    )
                )
            }
        }
    }

    /**
     * Empties listings, swaps, notifications and rating events, while the user fields and reports
     * remain. seed is not run again, so the lists stay empty for this instance.
     */
    override suspend fun deleteAccountData() {
        mutex.withLock {
            gate {
                apps.clear()
                swaps.clear()
                notifications.clear()
                ratingEvents.clear()
            }
        }
    }

    /**
     * 48-hour rules: a missed deadline cancels the swap and decreases the
     * current user's reputation.
     */
    private fun applyDeadlineRules(now: Instant = Instant.now()) {
        // Each IN_PROGRESS swap whose deadline has passed becomes a CANCELED copy after
        // applyCanceled records the penalty and notification; let discards applyCanceled's Unit
        // result. Because the status changes, later calls skip that swap, so the penalty lands
        // once. For example, a deadline of 10:00 checked at 10:01 cancels the swap and drops a 4.7
        // rating to 3.7. Swaps with no deadline or another status are kept as they are.
        swaps.replaceAll { swap ->
            if (swap.status == SwapStatus.IN_PROGRESS && swap.deadline != null && now.isAfter(swap.deadline)) {
                applyCanceled(swap, penalizeUser = true, now = now).let { swap.copy(status = SwapStatus.CANCELED) }
            } else swap
        }
    }

    /**
     * When penalizeUser is true the user's rating drops by 1.0 but never below 1.0, e.g. 1.6 becomes 1.0 and
     * 1.2 also becomes 1.0, while the logged event still records a full -1.0. The cancel
     * notification is added whether or not penalizeUser is set.
     */
    private fun applyCanceled(swap: Swap, penalizeUser: Boolean, now: Instant) {
        if (penalizeUser) {
            user = user.copy(rating = (user.rating - 1.0).coerceAtLeast(1.0))
            ratingEvents.add(
                RatingEvent(
                    id = UUID.randomUUID().toString(),
                    delta = -1.0,
                    reason = "Missed evidence deadline · ${swap.appName}",
                    createdAt = now,
                    swapLabel = swap.appName
                )
            )
        }
        // Carries the swap id so it links to the canceled swap, and uses the same timestamp as the
        // penalty event.
        notifications.add(
            NotificationItem(
                id = UUID.randomUUID().toString(),
                kind = NotificationKind.DEADLINE_APPROACHING,
                title = "Swap canceled",
                message = "The 48 hour window for \"${swap.appName}\" closed, so the swap was canceled.",
                createdAt = now,
                swapId = swap.id
            )
        )
    }

    /**
     * Throws IllegalStateException for an unknown id. Public methods call it before making
     * changes, so a bad id leaves state untouched.
     */
    private fun requireSwap(swapId: String): Swap =
        swaps.firstOrNull { it.id == swapId } ?: error("Swap not found")

    /**
     * Swaps by id at the same position and ignores an id that is not in the list. Callers pass
     * copies of swaps fetched by requireSwap under the same lock, so the id is present.
     */
    private fun replaceSwap(updated: Swap) {
        val index = swaps.indexOfFirst { it.id == updated.id }
        if (index >= 0) swaps[index] = updated
    }

    /**
     * RATING_REWARD is the rating gain per approval, and MAX_EVIDENCE is the most screenshots one
     * submission accepts.
     */
    companion object {
        const val RATING_REWARD = 0.1
        const val MAX_EVIDENCE = 5
    }
}
