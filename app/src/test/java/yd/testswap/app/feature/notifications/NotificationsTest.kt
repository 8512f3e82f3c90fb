/*
 * Walks the notifications flow from the home screen. The bell starts with an unread badge of 3,
 * and the list shows three unread markers. "Mark all read" clears the markers and hides itself,
 * and tapping a row opens the swap it refers to. Two back presses then return home, where the
 * badge must be gone, so the read state must also reach the home screen.
 */
package yd.testswap.app.feature.notifications

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import yd.testswap.app.AppUiSteps

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class NotificationsTest : AppUiSteps() {
    /**
     * Back is sent through the activity's dispatcher on the UI thread, as a system back press
     * would be; waitForIdle lets navigation settle.
     */
    private fun back() {
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        composeRule.waitForIdle()
    }

    @Test
    fun listMarksAllReadAndOpensTheSwapOfARow() {
        // The badge is the node carrying both the Notifications description and the count text, so
        // the bell alone does not match once the count is gone.
        val unreadBadge = hasContentDescription("Notifications") and hasText("3")
        composeRule.onNodeWithText("Explore demo").performClick()
        waitForText("Hello, AlexDev! 👋")
        composeRule.onNode(unreadBadge).assertExists()
        composeRule.onNodeWithContentDescription("Notifications").performClick()
        waitForText("Deadline Reminder")
        composeRule.onNodeWithText("Your reputation score increased to 4.7 (+0.1).").assertExists()
        composeRule.onNodeWithText("2h ago").assertExists()
        // Three unread markers, the same number the badge showed.
        assertEquals(3, composeRule.onAllNodesWithContentDescription("Unread").fetchSemanticsNodes().size)

        composeRule.onNodeWithText("Mark all read").performClick()
        waitUntil {
            composeRule.onAllNodesWithContentDescription("Unread").fetchSemanticsNodes().isEmpty()
        }
        composeRule.onNodeWithText("Mark all read").assertDoesNotExist()

        composeRule.onNodeWithText("New Swap Request").performClick()
        waitForText("Swap Details")
        waitForText("Weather Lite")
        back()
        // The first press leaves the swap details, the second leaves the notifications list.
        back()
        waitForText("Hello, AlexDev! 👋")
        waitUntil { composeRule.onAllNodes(unreadBadge).fetchSemanticsNodes().isEmpty() }
    }
}
