/*
 * Checks the profile tab and the screens reached from it, all on the seeded demo user. Each test
 * in ProfileTest enters with the demo and opens the Profile tab. It then waits for the user's
 * email before checking figures, the group switch, data deletion, log out, the reputation history
 * or the FAQ. ReputationScreenTest composes ReputationScreen straight from a hand-built state, so
 * its error path needs no repository.
 */
package yd.testswap.app.feature.profile

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import yd.testswap.app.AppUiSteps

/** Demo mode through MainActivity, starting on the Profile tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class ProfileTest : AppUiSteps() {
    /**
     * The email is awaited as the sign that the profile has loaded.
     */
    private fun openProfile() {
        click("Explore demo")
        openTab("Profile")
        waitForText("alex@testswap.example")
    }

    @Test
    fun profileShowsTheUsersFigures() {
        openProfile()
        composeRule.onNodeWithText("AlexDev").assertExists()
        composeRule.onNodeWithText("Android App Developer").assertExists()
        composeRule.onNodeWithText("Verified").assertExists()
        // The 4.7 rating is the same figure the reputation screen shows before any evidence is
        // approved.
        composeRule.onNodeWithText("4.7").assertExists()
        composeRule.onNodeWithText("92%").assertExists()
        composeRule.onNodeWithText("12").assertExists()
        composeRule.onNodeWithText("4").assertExists()
        composeRule.onNodeWithText("Demo session").assertExists()
        // The seeded user's figures must not trigger the low-rating label.
        composeRule.onNodeWithText("Toxic rating").assertDoesNotExist()
    }

    @Test
    fun groupSwitchSticksAfterAReload() {
        openProfile()
        // The profile has a single toggle, so no extra matcher is needed to find the group switch.
        composeRule.onNode(isToggleable()).performClick()
        // The switch is disabled while the change is saved and comes back off.
        waitUntil { composeRule.onAllNodes(isToggleable() and isOff() and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        // Leaving and reopening the tab reloads the profile, so the switch must still read off
        // afterwards.
        openTab("Home")
        openTab("Profile")
        waitForText("alex@testswap.example")
        composeRule.onNode(isToggleable()).assertIsOff()
    }

    @Test
    fun deletingDataEmptiesMyAppsAndMySwaps() {
        openProfile()
        click("Delete my data")
        // The first click opens a confirmation; deletion only happens on its Delete button.
        click("Delete")
        waitForText("Your listings, swaps and evidence were deleted.")
        openTab("My Apps")
        // After deletion both tabs fall back to their empty states.
        waitForText("No active listings")
        openTab("My Swaps")
        waitForText("No active swaps")
    }

    @Test
    fun logOutReturnsToLogin() {
        openProfile()
        click("Log Out")
        waitForText("Explore demo")
    }

    @Test
    fun reputationShowsTheRatingAndSeededEvents() {
        openProfile()
        click("Reputation")
        // The subtitle shows the review count and the starting rating that events move up or down.
        waitForText("18 reviews · starts at 5.0")
        composeRule.onNodeWithText("4.7").assertExists()
        composeRule.onNodeWithText("Evidence approved · PixelQuest").assertExists()
        composeRule.onNodeWithText("Missed evidence deadline · FitTrack").assertExists()
        // The missed deadline appears with a penalty of one full point.
        composeRule.onNodeWithText("-1.0").assertExists()
    }

    @Test
    fun helpOpensOneAnswerAtATime() {
        openProfile()
        click("Help & FAQ")
        waitForText("How does a swap work?")
        val firstAnswer = "You request a swap on another developer's listing."
        val secondAnswer = "Closed testing tracks only accept members"
        composeRule.onNodeWithText(firstAnswer, substring = true).assertExists()
        // Opening the second question must close the first one's answer.
        click("Why do I need to join the Google Group?")
        // The question text is awaited again so the expanded state has settled before the answers
        // are checked.
        waitForText("Why do I need to join the Google Group?")
        composeRule.onNodeWithText(secondAnswer, substring = true).assertExists()
        composeRule.onNodeWithText(firstAnswer, substring = true).assertDoesNotExist()
    }
}

/**
 * Renders ReputationScreen from a fixed state, without a view model behind it, to check its
 * failure branch.
 */
@RunWith(RobolectricTestRunner::class)
class ReputationScreenTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun aFailedLoadShowsItsErrorAndRetry() {
        var retries = 0
        // isLoading is false so the screen shows the error branch rather than a spinner.
        val failed = ReputationUiState(isLoading = false, error = "Can't reach TestSwap right now.")
        composeRule.setContent { ReputationScreen(failed, onBack = {}, onRetry = { retries++ }) }
        composeRule.onNodeWithText("Can't reach TestSwap right now.").assertExists()
        composeRule.onNodeWithText("Retry").performClick()
        // One tap calls onRetry exactly once.
        assertEquals(1, retries)
    }
}
