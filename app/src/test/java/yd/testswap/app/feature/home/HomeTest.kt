package yd.testswap.app.feature.home

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import yd.testswap.app.AppUiSteps
import yd.testswap.app.core.data.FirebaseAuthRepository

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class HomeTest : AppUiSteps() {
    @Test
    fun demoSignInShowsHomeAndTheSessionSurvivesARestart() {
        composeRule.onNodeWithText("Explore demo").performClick()
        waitForText("Hello, AlexDev! 👋")
        composeRule.onNode(hasText("Active Swaps") and hasText("3")).assertExists()
        composeRule.onNode(hasText("Completed Swaps") and hasText("12")).assertExists()
        composeRule.onNodeWithText("Deadline approaching").assertExists()
        // Recommended: the best-rated listings of other developers, not the user's own Weather Lite.
        composeRule.onNodeWithText("TaskFlow").assertExists()
        composeRule.onNodeWithText("LearnHub").assertExists()
        composeRule.onNodeWithText("Weather Lite").assertDoesNotExist()

        composeRule.activityRule.scenario.recreate()
        waitForText("Hello, AlexDev! 👋")
        composeRule.onNodeWithText("Explore demo").assertDoesNotExist()
        // A fresh repository, as after a process restart, restores the demo user from preferences.
        assertEquals("AlexDev", FirebaseAuthRepository(composeRule.activity).currentUser.value?.displayName)
    }
}
