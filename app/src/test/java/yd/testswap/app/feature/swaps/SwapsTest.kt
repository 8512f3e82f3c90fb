/*
 * Runs the swap screens on seeded demo data from both sides of a swap. Helpers open My Swaps and
 * then one swap by app name. Each test then acts as tester or owner: ticking a task, accepting or
 * declining a request, approving evidence, sending a report or attaching screenshots. For the
 * screenshots, PNG files are written to the cache, handed back as a photo picker result, and the
 * test checks that they come out as WebP evidence before submission.
 */
package yd.testswap.app.feature.swaps

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import yd.testswap.app.AppUiSteps

/** Demo mode through MainActivity; the tall screen keeps every row of a swap composed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class SwapsTest : AppUiSteps() {
    private fun openMySwaps() {
        click("Explore demo")
        // The tab is matched as selectable so openTab only runs once the navigation bar is shown.
        waitUntil { composeRule.onAllNodes(hasText("My Swaps") and isSelectable()).fetchSemanticsNodes().isNotEmpty() }
        openTab("My Swaps")
    }

    private fun openSwap(appName: String) {
        openMySwaps()
        // Opens the swap from the row that shows the app's name.
        click(appName)
    }

    @Test
    fun tabsShowSeededCountsAndCompletedListsFinishedSwaps() {
        openMySwaps()
        // The seeded data holds two completed swaps and four active ones.
        click("Completed (2)")
        waitForText("PixelQuest")
        composeRule.onNodeWithText("Active (4)").assertExists()
        composeRule.onNodeWithText("LearnHub").assertExists()
        // GreenTrack is still active, so it is absent from the Completed list.
        composeRule.onNodeWithText("GreenTrack").assertDoesNotExist()
    }

    @Test
    fun testerTickingATaskChangesProgress() {
        openSwap("GreenTrack")
        // The seeded GreenTrack swap starts with three of the four tasks ticked.
        waitForText("3 of 4 tasks done")
        // My tasks come before the partner's, which carry the same labels.
        click("Provide honest feedback")
        waitForText("4 of 4 tasks done")
        // With every task done, progress reads 100%.
        composeRule.onNodeWithText("100%").assertExists()
    }

    @Test
    fun ownerAcceptingPendingRequestStartsItWithADeadline() {
        openSwap("Weather Lite")
        click("Accept swap")
        waitForText("In Progress")
        // 48 hours from acceptance, read a moment later.
        composeRule.onNodeWithText("1 day").assertExists()
        composeRule.onNodeWithText("Accept swap").assertDoesNotExist()
    }

    @Test
    fun ownerDecliningPendingRequestCancelsIt() {
        openSwap("Weather Lite")
        click("Decline")
        // Declining moves the pending request to Canceled and removes the accept button.
        waitForText("Canceled")
        composeRule.onNodeWithText("Accept swap").assertDoesNotExist()
    }

    @Test
    fun approvingEvidenceAfterConfirmationCompletesSwapAndRaisesRating() {
        openSwap("MarketPlus")
        click("Approve evidence")
        // The first click opens a confirmation, and the swap completes only after Approve.
        click("Approve")
        waitForText("Completed")
        openTab("Profile")
        click("Reputation")
        // Approving the evidence raises the rating from the seeded 4.7 to 4.8.
        waitForText("4.8")
    }

    @Test
    fun shortReportIsRefusedAndLongOneConfirmed() {
        openSwap("GreenTrack")
        click("Report an issue with this swap")
        // "Crash" has five characters, below the ten a report requires.
        composeRule.onNode(hasSetTextAction()).performTextReplacement("Crash")
        click("Send report")
        waitForText("Describe the problem in at least 10 characters.")
        composeRule.onNode(hasSetTextAction()).performTextReplacement("The app crashes when I open settings.")
        click("Send report")
        waitForText("Report sent. Support will review this swap.")
    }

    /**
     * Writes a 200 by 120 PNG into the cache directory and returns a file Uri for it; the file
     * name later appears in the remove button's description.
     */
    private fun picture(name: String): Uri {
        val activity = composeRule.activity
        val file = File(activity.cacheDir, name)
        // PNG is lossless, so the quality of 100 has no effect.
        file.outputStream().use { Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** Hands the pictures back as the photo picker's result for the request the screen launched. */
    private fun pickFromGallery(vararg uris: Uri) {
        click("Choose from gallery")
        val activity = shadowOf(composeRule.activity)
        // Takes the picker intent that the gallery button launched for a result.
        val request = activity.nextStartedActivityForResult
        // The first picture becomes the clip's primary item and the others are added after it, so
        // any number of pictures fits one result.
        val clip = ClipData.newRawUri(null, uris.first()).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        // The result goes back through the intent that was launched, so it reaches the screen's
        // pending picker request.
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun galleryPicturesBecomeWebpEvidenceAndSubmitMovesSwapToReview() {
        openSwap("GreenTrack")
        click("Upload evidence")
        waitForText("Choose from gallery")
        // Array(5) produces shot0.png to shot4.png, the full allowance of five screenshots.
        pickFromGallery(*Array(5) { picture("shot$it.png") })
        waitForText("Screenshots (5/5)")
        // Each preview is labelled with the picture's size, so five labels contain 200×120.
        assertEquals(5, composeRule.onAllNodesWithText("200×120", substring = true).fetchSemanticsNodes().size)
        // Each converted screenshot is written into the cache directory as its own .webp file.
        val webps = composeRule.activity.cacheDir.listFiles { file -> file.name.endsWith(".webp") }!!
        assertEquals(5, webps.size)
        webps.forEach { file ->
            val header = file.readBytes()
            // A WebP file is a RIFF container: bytes 0 to 3 read RIFF, 4 to 7 hold a length, and 8
            // to 11 read WEBP.
            assertEquals("RIFF", String(header, 0, 4))
            assertEquals("WEBP", String(header, 8, 4))
        }

        // A sixth picture is refused because five are already attached.
        pickFromGallery(picture("shot5.png"))
        waitForText("You can attach up to 5 screenshots.")
        // Removing shot0 frees one slot, leaving four of five.
        composeRule.onNodeWithContentDescription("Remove shot0.png").performClick()
        waitForText("Screenshots (4/5)")

        click("Submit evidence")
        waitForText("Awaiting Review")
        // The submitted evidence lists the four remaining screenshots.
        composeRule.onNodeWithText("4 screenshot(s)").assertExists()
        assertEquals(4, composeRule.onAllNodesWithContentDescription("Screenshot ", substring = true).fetchSemanticsNodes().size)
    }
}
