/*
 * Exercises the in-memory demo repository against its seeded data: deadline penalties, evidence
 * submission and approval, accepting and declining swaps, the ordering and filtering of swap and
 * app lists, and the creation of apps and swap requests. The auth stub reports a demo session with
 * no signed-in user and succeeds at every call. Two helpers reach into private repository fields
 * by reflection, so they depend on the field names swaps and user.
 */
package yd.testswap.app.core.data

import android.app.Activity
import java.io.File
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import yd.testswap.app.core.model.Swap
import yd.testswap.app.core.model.SwapFilter
import yd.testswap.app.core.model.SwapStatus
import yd.testswap.app.core.model.TestSwapUser

class DemoTestSwapRepositoryTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private val auth = object : AuthRepository {
        override val currentUser = MutableStateFlow<TestSwapUser?>(null)
        override val isFirebaseConfigured = false
        override fun isDemoSession() = true
        override suspend fun signInWithGoogle(activity: Activity) = Result.success(Unit)
        override suspend fun signInAsDemo() = Result.success(Unit)
        override suspend fun signOut() = Unit
        override suspend fun idToken(): String? = null
        override suspend fun reloadProfile(profile: TestSwapUser?) = Unit
    }
    /**
     * JUnit builds a new instance of this class for each test method, so every test starts from
     * freshly seeded demo data.
     */
    private val repo = DemoTestSwapRepository(auth)

    @Suppress("UNCHECKED_CAST")
    private fun overdue(swapId: String) {
        // getDeclaredField throws NoSuchFieldException if the field is renamed, and replaceAll
        // below needs the stored list to allow in-place edits.
        val swaps = DemoTestSwapRepository::class.java.getDeclaredField("swaps").apply { isAccessible = true }
            .get(repo) as MutableList<Swap>
        swaps.replaceAll { if (it.id == swapId) it.copy(deadline = Instant.now().minusSeconds(60)) else it }
    }

    /**
     * Replaces only the rating through copy and keeps every other user field.
     */
    private fun setRating(rating: Double) {
        val field = DemoTestSwapRepository::class.java.getDeclaredField("user").apply { isAccessible = true }
        field.set(repo, (field.get(repo) as TestSwapUser).copy(rating = rating))
    }

    /**
     * Each image is a new 100-byte temp file that declares a size of 10 by 10; its length is read
     * back from the file.
     */
    private fun images(count: Int) = (1..count).map {
        val file = tmp.newFile().apply { writeBytes(ByteArray(100)) }
        ProcessedImage(file, 10, 10, file.length())
    }

    /**
     * Worked case: from the seeded rating r, making swap-greentrack overdue gives r minus 1, a
     * CANCELED status, one -1.0 reputation event at the end of the list and exactly one new cancel
     * notification for that swap.
     */
    @Test
    fun passedDeadlineCancelsOnceAndCostsOneStarWithFloor() = runTest {
        val before = repo.profile()
        val notificationsBefore = repo.notifications().size
        overdue("swap-greentrack")

        val after = repo.profile()
        assertEquals(before.user.rating - 1.0, after.user.rating, 1e-9)
        assertEquals(SwapStatus.CANCELED, repo.swapDetails("swap-greentrack").status)
        assertEquals(-1.0, after.reputation.events.last().delta, 0.0)
        assertEquals(before.reputation.events.size + 1, after.reputation.events.size)
        val notifications = repo.notifications()
        assertEquals(notificationsBefore + 1, notifications.size)
        assertTrue(notifications.any { it.title == "Swap canceled" && it.swapId == "swap-greentrack" })

        // A second pass does not charge the canceled swap again.
        assertEquals(after, repo.profile())

        // Floor case: from 1.5, a full-star penalty would give 0.5, but the rating stops at 1.0,
        // and the overdue swap also leaves the ACTIVE list.
        setRating(1.5)
        overdue("swap-photomind")
        assertFalse(repo.mySwaps(SwapFilter.ACTIVE).any { it.id == "swap-photomind" })
        assertEquals(1.0, repo.profile().user.rating, 0.0)
    }

    /**
     * Submitting evidence moves the swap to AWAITING_REVIEW, marks every task of the current user
     * done and records the local paths in submission order; approving then completes it, empties
     * the evidence list and deletes the files from disk.
     */
    @Test
    fun approvalCompletesSwapRaisesRatingCappedAndDeletesLocalFiles() = runTest {
        val start = repo.profile().user.rating
        val files = images(2)
        val submitted = repo.submitEvidence("swap-greentrack", files, null)
        assertEquals(SwapStatus.AWAITING_REVIEW, submitted.status)
        assertTrue(submitted.myTasks.all { it.isDone })
        assertEquals(files.map { it.file.absolutePath }, submitted.evidence.map { it.localPath })

        val approved = repo.approveEvidence("swap-greentrack")
        assertEquals(SwapStatus.COMPLETED, approved.status)
        assertTrue(approved.evidence.isEmpty())
        assertTrue(files.none { it.file.exists() })
        val profile = repo.profile()
        // An approval adds exactly 0.1, and its event is read from the front of the events list.
        assertEquals(start + 0.1, profile.user.rating, 1e-9)
        assertEquals(0.1, profile.reputation.events.first().delta, 0.0)

        // Cap case: 4.95 + 0.1 would be 5.05, but the rating stops at 5.0; swap-marketplus is
        // approved here without a submitEvidence call.
        setRating(4.95)
        repo.approveEvidence("swap-marketplus")
        assertEquals(5.0, repo.profile().user.rating, 0.0)
    }

    /**
     * Each case checks an exception message: zero images, six images, swap-weather (which is
     * pending), a passed deadline, and finally the upper bound of five images, which succeeds.
     */
    @Test
    fun evidenceNeedsOneToFiveImagesOpenWindowAndInProgress() = runTest {
        // runCatching gives the thrown exception's message, or null when the call succeeds.
        suspend fun error(swapId: String, count: Int) =
            runCatching { repo.submitEvidence(swapId, images(count), null) }.exceptionOrNull()?.message

        assertEquals("Add at least one screenshot.", error("swap-greentrack", 0))
        assertEquals("You can upload up to 5 screenshots.", error("swap-greentrack", 6))
        assertEquals("This swap is not accepting evidence.", error("swap-weather", 1))
        // With the deadline passed, the same valid call now fails with the window message.
        overdue("swap-greentrack")
        assertEquals("The 48 hour evidence window has closed.", error("swap-greentrack", 1))
        assertEquals(5, repo.submitEvidence("swap-photomind", images(5), null).evidence.size)
    }

    /**
     * Accepting a swap that is already in progress returns it unchanged and adds no notification;
     * accepting the pending one starts it with a deadline exactly 48 hours after acceptedAt.
     */
    @Test
    fun acceptChangesOnlyPendingSwaps() = runTest {
        val active = repo.swapDetails("swap-greentrack")
        val notifications = repo.notifications().size
        assertEquals(active, repo.acceptSwap("swap-greentrack"))
        assertEquals(notifications, repo.notifications().size)

        val accepted = repo.acceptSwap("swap-weather")
        assertEquals(SwapStatus.IN_PROGRESS, accepted.status)
        assertEquals(48, ChronoUnit.HOURS.between(accepted.acceptedAt, accepted.deadline))
    }

    /**
     * The ACTIVE list puts the pending swap-weather first, then the in-progress swaps by deadline;
     * declining swap-greentrack moves it into the COMPLETED list, after the two seeded finished
     * swaps.
     */
    @Test
    fun mySwapsFiltersAndOrdersPendingFirstThenByDeadline() = runTest {
        assertEquals(
            listOf("swap-weather", "swap-greentrack", "swap-photomind", "swap-marketplus"),
            repo.mySwaps(SwapFilter.ACTIVE).map { it.id },
        )
        repo.declineSwap("swap-greentrack")
        assertEquals(
            listOf("swap-learnhub", "swap-pixelquest", "swap-greentrack"),
            repo.mySwaps(SwapFilter.COMPLETED).map { it.id },
        )
    }

    /**
     * A whitespace-only query acts as no filter and returns all seven seeded apps, highest rating
     * first. Queries are trimmed before matching, category matching ignores case, and setAppActive
     * with false removes an app from the results.
     */
    @Test
    fun discoverFiltersByTextCategoryAndActive() = runTest {
        val all = repo.discoverApps("  ")
        assertEquals(7, all.size)
        assertEquals(all.sortedByDescending { it.rating }, all)
        assertEquals(listOf("app-taskflow"), repo.discoverApps(" flow ").map { it.id })
        assertEquals(listOf("app-photomind"), repo.discoverApps("sarahtech").map { it.id })
        assertEquals(listOf("app-greentrack"), repo.discoverApps("fitness").map { it.id })
        assertEquals(listOf("app-pixelquest"), repo.discoverApps(category = "games").map { it.id })
        repo.setAppActive("app-pixelquest", false)
        assertTrue(repo.discoverApps(category = "Games").isEmpty())
    }

    /**
     * New apps and new swap requests go to the front of their lists; the new request is PENDING
     * and ends up ahead of the seeded pending swap-weather.
     */
    @Test
    fun createAppAndRequestSwapPutNewItemFirst() = runTest {
        val app = repo.createApp(NewAppDraft("Notely", "Productivity", "Notes", null, "https://example.com/beta"))
        assertEquals(app.id, repo.myApps().first().id)
        assertEquals("https://example.com/beta", app.webUrl)

        val swap = repo.requestSwap("app-taskflow", "Happy to test")
        assertEquals(SwapStatus.PENDING, swap.status)
        assertEquals(swap.id, repo.mySwaps(SwapFilter.ACTIVE).first().id)
        assertEquals("swap-weather", repo.mySwaps(SwapFilter.ACTIVE)[1].id)
    }
}
