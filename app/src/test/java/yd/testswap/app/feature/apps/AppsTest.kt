/*
 * Drives the My Apps screen end to end in demo mode: tab counts and search, pausing a listing, the
 * add-app form's validation messages, and publishing a new listing. Each test starts from the
 * login screen through openMyApps, and steps use the shared waiting helpers because the demo data
 * arrives only after the paused looper's clock is advanced.
 */
package yd.testswap.app.feature.apps

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import yd.testswap.app.AppUiSteps

/** Demo mode through MainActivity; the demo user owns one seeded listing, Weather Lite. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class AppsTest : AppUiSteps() {
    /**
     * Every test starts here: leave the login screen, switch tabs, then wait until the seeded
     * listing has loaded.
     */
    private fun openMyApps() {
        click("Explore demo")
        openTab("My Apps")
        waitForText("Weather Lite")
    }

    /** The form's text fields in order: name, description, Play Store link, testing link. */
    private fun field(index: Int) = composeRule.onAllNodes(hasSetTextAction())[index]

    /**
     * The tab labels carry counts. Typing "green" hides the only listing and shows the empty
     * state; replacing the text with "weath" brings the listing back through a partial-name match.
     */
    @Test
    fun tabsCountAndSearchNarrows() {
        openMyApps()
        composeRule.onNodeWithText("Active (1)").assertExists()
        composeRule.onNodeWithText("Inactive (0)").assertExists()
        // onNode requires exactly one match, so the search box must be the only text field on
        // screen here.
        composeRule.onNode(hasSetTextAction()).performTextInput("green")
        waitForText("No active listings")
        composeRule.onNodeWithText("Weather Lite").assertDoesNotExist()
        composeRule.onNode(hasSetTextAction()).performTextReplacement("weath")
        waitForText("Weather Lite")
    }

    /**
     * Pausing shows a confirmation, moves the counts from Active (1) to Inactive (1) and removes
     * the listing from Discover. Waiting for GreenTrack first makes sure Discover has loaded
     * before the absence check.
     */
    @Test
    fun pausingMovesAListingToInactiveAndOutOfDiscover() {
        openMyApps()
        composeRule.onNodeWithContentDescription("More actions").performClick()
        click("Pause listing")
        waitForText("\"Weather Lite\" is paused and hidden from Discover.")
        waitForText("Inactive (1)")
        composeRule.onNodeWithText("Active (0)").assertExists()
        click("Inactive (1)")
        waitForText("Weather Lite")
        openTab("Discover")
        waitForText("GreenTrack")
        composeRule.onNodeWithText("Weather Lite").assertDoesNotExist()
    }

    @Test
    fun addAppShowsEachValidationMessage() {
        openMyApps()
        composeRule.onNodeWithContentDescription("Add app").performClick()
        click("Publish listing")
        waitForText("Enter the app name.")
        composeRule.onNodeWithText("Describe what testers should focus on (20+ characters).").assertExists()
        composeRule.onNodeWithText("Add a Play Store link or a testing link so testers can install the app.").assertExists()
        field(2).performTextInput("http://play.google.com/store/apps/details?id=com.greennote")
        click("Publish listing")
        waitForText("Links must be valid https:// URLs on a public host.")
    }

    /**
     * After publishing, the app opens the new listing's details screen as its owner, which shows
     * the share action and hides Request Swap.
     */
    @Test
    fun publishingOpensTheNewListingAsItsOwner() {
        openMyApps()
        composeRule.onNodeWithContentDescription("Add app").performClick()
        waitForText("Publish listing")
        field(0).performTextInput("GreenNote")
        field(1).performTextInput("Check note sync, search and the offline editor.")
        field(2).performTextInput("https://play.google.com/store/apps/details?id=com.greennote")
        click("Publish listing")
        waitForText("App Details")
        waitForText("GreenNote")
        composeRule.onNodeWithText("Share to vetting").assertExists()
        composeRule.onNodeWithText("Request Swap").assertDoesNotExist()
    }
}
